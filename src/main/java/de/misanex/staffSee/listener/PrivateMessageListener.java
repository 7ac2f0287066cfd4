/*
 * Watches typed commands and, when one is a known private-message or reply command, relays a
 * formatted copy of it to every online player in the spy command's set. The handler runs at
 * monitor priority and skips cancelled events, so it sees only commands that other listeners let
 * through, and it never changes them. Matching uses a lowercased, trimmed copy of the line, while
 * the relayed text is cut from the original message and keeps its case.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.command.SpyCommand;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PrivateMessageListener implements Listener {

    private final StaffSee plugin;
    private final SpyCommand spyCommand;
    
    /**
     * Matched against the first word after the slash, so a namespaced alias such as one with a
     * colon prefix is not relayed.
     */
    private static final String[] PRIVATE_MESSAGE_COMMANDS = {
        "msg", "message", "m", "pm", "privatemessage", "w", "whisper", "t", "tell", "r", "reply"
    };

    public PrivateMessageListener(StaffSee plugin, SpyCommand spyCommand) {
        this.plugin = plugin;
        this.spyCommand = spyCommand;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage().toLowerCase().trim();
        
        // Check if this is a private message command
        if (!isPrivateMessageCommand(message)) {
            return;
        }

        Player sender = event.getPlayer();
        Set<UUID> spyingPlayers = spyCommand.getSpyingPlayers();
        
        if (spyingPlayers.isEmpty()) {
            return;
        }

        // Extract target and message from command; a reply names no target, so all after the
        // command word is the message.
        String commandName = message.substring(1).split("\\s+")[0];
        boolean reply = commandName.equals("r") || commandName.equals("reply");
        // A reply is split into at most two parts and other commands into three: "/msg Bob hi
        // there" gives [msg, Bob, hi there] and "/r hi there" gives [r, hi there], so the limit
        // keeps spaces inside the message.
        String[] parts = event.getMessage().substring(1).split("\\s+", reply ? 2 : 3);
        // Commands without a message are not relayed, nor other commands without a target.
        if (parts.length < (reply ? 2 : 3)) {
            return; // Invalid command format
        }

        String targetName = reply ? "" : parts[1];
        String privateMessage = parts[parts.length - 1];

        // Format the spy message
        String spyMessage = ChatColor.translateAlternateColorCodes('&', 
            "&8[&cSPY&8] &e" + sender.getName() + (reply ? " &7replied" : " &7messaged &e" + targetName)
                + "&7: &f" + privateMessage);

        // Send to all spying players
        for (UUID spyingPlayerId : spyingPlayers) {
            Player spyingPlayer = Bukkit.getPlayer(spyingPlayerId);
            // Spies who are offline stay in the set and are skipped here.
            if (spyingPlayer != null && spyingPlayer.isOnline()) {
                spyingPlayer.sendMessage(spyMessage);
            }
        }
    }

    private boolean isPrivateMessageCommand(String message) {
        if (!message.startsWith("/")) {
            return false;
        }

        String command = message.substring(1).split("\\s+")[0].toLowerCase();
        
        return Arrays.asList(PRIVATE_MESSAGE_COMMANDS).contains(command);
    }
}
