/*
 * "/staffsee note <player> [text]": with text, records it as a note on the target's log, in the
 * "Note: " form that the chat listener writes and the notes views read; with the name alone, the
 * staff member's next chat line becomes the note.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.Arrays;

import org.bukkit.entity.Player;

/**
 * Command to add a note to a player.
 */
public class NoteCommand extends PlayerCommand {

    public NoteCommand(StaffSee plugin) {
        super(plugin, "staffsee.note");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "note-usage");
        if (target == null) {
            return;
        }

        if (args.length == 1) {
            plugin.getAsyncPlayerChatListener().addAwaitingNoteInput(player, target);
            return;
        }

        String note = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        plugin.getLogManager().logAction(target.getUniqueId(), "Note: " + note, player.getName());
        send(player, message("note-added").replace("%player%", target.getName()));
    }
}
