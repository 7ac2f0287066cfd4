/*
 * Cancels a block placement whenever the freeze manager reports that the player may not place
 * blocks; that decision, including how freezing affects it, is made entirely inside the manager.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {

    private final StaffSee plugin;

    public BlockPlaceListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Check if player is frozen and block placing is disabled
        if (!plugin.getFreezeManager().canPlaceBlocks(event.getPlayer())) {
            event.setCancelled(true);
        }
    }
}
