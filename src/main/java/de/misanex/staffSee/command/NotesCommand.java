/*
 * "/staffsee notes <player>": the notes header, then each note recorded on the target with its
 * author and time, or the no-notes message. The player menu's View Notes button shows the same.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.LogManager;
import de.misanex.staffSee.StaffSee;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Command to list a player's notes.
 */
public class NotesCommand extends PlayerCommand {

    public NotesCommand(StaffSee plugin) {
        super(plugin, "staffsee.note");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "notes-usage");
        if (target != null) {
            showNotes(player, target);
        }
    }

    public void showNotes(Player player, Player target) {
        List<LogManager.LogEntry> logs = plugin.getLogManager().getPlayerLogs(target.getUniqueId());
        // substring(6) drops the "Note: " prefix, for example "Note: griefing" becomes
        // "griefing".
        List<String> filteredNotes = logs.stream()
            .filter(entry -> entry.getAction().startsWith("Note:"))
            .map(entry -> entry.getAction().substring(6) + " (by " + entry.getStaffName() + " on " + entry.getTimestamp() + ")")
            .toList();

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            plugin.getPluginConfig().getMessage("notes-header").replace("%player%", target.getName())));
        if (filteredNotes.isEmpty()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getPluginConfig().getMessage("no-notes")));
        } else {
            for (String note : filteredNotes) {
                player.sendMessage(ChatColor.GRAY + "- " + note);
            }
        }
    }
}
