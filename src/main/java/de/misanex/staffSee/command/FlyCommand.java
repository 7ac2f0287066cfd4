/*
 * Lets a player holding staffsee.fly switch their own flight on or off and replies with a
 * configured message. The allow-flight flag is read once and inverted, so every call flips it.
 * Turning flight on also lifts the player into the air at once. The reply is chosen from the flag
 * as it was before the flip.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command to toggle flight mode.
 */
public class FlyCommand implements CommandExecutor {

    private final StaffSee plugin;

    public FlyCommand(StaffSee plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("staffsee.fly")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("no-permission")));
            return true;
        }

        // This is the value before the toggle, and the branch below reads it, so false here means
        // flight has just been enabled.
        boolean flying = player.getAllowFlight();
        player.setAllowFlight(!flying);

        if (!flying) {
            // Enabling also sets the player flying straight away, while disabling calls only
            // setAllowFlight(false).
            player.setFlying(true);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("fly-enabled")));
        } else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("fly-disabled")));
        }

        return true;
    }
}
