/*
 * "/staffsee invsee <player>": takes a snapshot of the target when the snapshot system is on, so
 * that the GUI's restore button has one, and opens the InvSee GUI on the target.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.gui.InvSeeGui;

import org.bukkit.entity.Player;

/**
 * Command to view and edit a player's inventory.
 */
public class InvSeeCommand extends PlayerCommand {

    public InvSeeCommand(StaffSee plugin) {
        super(plugin, "staffsee.invsee");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "invsee-usage");
        if (target == null) {
            return;
        }

        if (plugin.getPluginConfig().isFeatureEnabled("snapshot-system")) {
            plugin.getSnapshotManager().createSnapshot(target);
        }
        new InvSeeGui(plugin, player, target).openInventory();
    }
}
