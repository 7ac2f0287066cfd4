/*
 * "/sc <message>" and "/staffsee sc <message>" send the words to every online holder of
 * staffsee.staffchat in the configured format; without words they toggle the sender's staff chat
 * mode, in which the chat listener turns plain chat into staff chat.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Command to use and toggle staff chat.
 */
public class StaffChatCommand extends PlayerCommand {

    /**
     * Shared by every instance: /staffsee sc builds a new one for each call, while the chat
     * listener reads the toggle through the instance registered for /sc.
     */
    private static final Set<UUID> toggledPlayers = new HashSet<>();

    public StaffChatCommand(StaffSee plugin) {
        super(plugin, "staffsee.staffchat");
    }

    @Override
    protected void run(Player player, String[] args) {
        if (!plugin.getPluginConfig().isStaffChatEnabled()) {
            send(player, message("staffchat-disabled"));
        } else if (args.length > 0) {
            handleChatMessage(player, String.join(" ", args));
        } else if (toggledPlayers.remove(player.getUniqueId())) {
            send(player, message("staffchat-toggled-off"));
        } else {
            toggledPlayers.add(player.getUniqueId());
            send(player, message("staffchat-toggled-on"));
        }
    }

    public boolean isStaffChatToggled(Player player) {
        return toggledPlayers.contains(player.getUniqueId());
    }

    public void handleChatMessage(Player player, String message) {
        // The format's & codes are translated before the message goes in, so the message keeps
        // its text as typed.
        String line = ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getStaffChatFormat())
            .replace("%player%", player.getName())
            .replace("%message%", message);
        for (Player online : plugin.getServer().getOnlinePlayers()) {
            if (online.hasPermission("staffsee.staffchat")) {
                online.sendMessage(line);
            }
        }
    }
}
