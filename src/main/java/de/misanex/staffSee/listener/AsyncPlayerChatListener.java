/*
 * Intercepts chat for two staff features. The first is a one-shot capture in which a registered
 * player's next chat line becomes a logged note about a chosen target. The second routes messages
 * from players who toggled staff chat to the StaffChatCommand registered as "sc".
 * addAwaitingNoteInput arms the capture and removeAwaitingNoteInput disarms it, and pending note
 * input is checked before staff chat.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.command.StaffChatCommand;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {

    private final StaffSee plugin;
    /**
     * Both collections are concurrent because the chat event can fire off the main server thread
     * while the add and remove methods run from other code.
     */
    private final Set<UUID> awaitingNoteInput = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Player> noteTargets = new ConcurrentHashMap<>();

    public AsyncPlayerChatListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        
        // Handle note input
        if (awaitingNoteInput.contains(player.getUniqueId())) {
            // Cancelling keeps the note text out of public chat. The waiting flag and the target
            // are consumed before any validation, so a missing target or a blank message ends the
            // capture and the player must start again.
            event.setCancelled(true);
            awaitingNoteInput.remove(player.getUniqueId());
            
            Player target = noteTargets.remove(player.getUniqueId());
            if (target == null) {
                player.sendMessage(ChatColor.RED + "Note target not found. Please try again.");
                return;
            }
            
            String noteText = event.getMessage().trim();
            if (noteText.isEmpty()) {
                player.sendMessage(ChatColor.RED + "Note cannot be empty.");
                return;
            }
            
            // The note is logged without checking the logging settings, unlike the moderation
            // actions in InventoryClickListener.
            plugin.getLogManager().logAction(target.getUniqueId(), "Note: " + noteText, player.getName());
            player.sendMessage(ChatColor.GREEN + "Note added for " + target.getName() + ": " + noteText);
            return;
        }
        
        // Check if player is toggled in staff chat mode
        if (plugin.getPluginConfig().isStaffChatEnabled() && 
            plugin.getServer().getPluginCommand("sc") != null && 
            plugin.getServer().getPluginCommand("sc").getExecutor() instanceof StaffChatCommand) {
                
            StaffChatCommand staffChatCmd = (StaffChatCommand) plugin.getServer().getPluginCommand("sc").getExecutor();
            if (staffChatCmd.isStaffChatToggled(player)) {
                event.setCancelled(true);
                staffChatCmd.handleChatMessage(player, event.getMessage());
            }
        }
    }

    public void addAwaitingNoteInput(Player player, Player target) {
        awaitingNoteInput.add(player.getUniqueId());
        noteTargets.put(player.getUniqueId(), target);
        player.sendMessage(ChatColor.YELLOW + "Type your note in chat. The message will not be visible to others.");
    }

    public void removeAwaitingNoteInput(Player player) {
        awaitingNoteInput.remove(player.getUniqueId());
        noteTargets.remove(player.getUniqueId());
    }
}
