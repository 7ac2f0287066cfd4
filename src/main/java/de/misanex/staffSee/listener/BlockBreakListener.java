/*
 * Cancels a block break whenever the freeze manager reports that the player may not break blocks;
 * that decision, including how freezing affects it, is made entirely inside the manager.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    private final StaffSee plugin;

    public BlockBreakListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // Check if player is frozen and block breaking is disabled
        if (!plugin.getFreezeManager().canBreakBlocks(event.getPlayer())) {
            event.setCancelled(true);
        }
    }
}
