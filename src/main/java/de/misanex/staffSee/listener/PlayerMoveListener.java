/*
 * Hands the player from every movement event to the freeze manager; the event itself is neither
 * inspected nor cancelled here, so any blocking of movement rests with that manager.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final StaffSee plugin;

    public PlayerMoveListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        
        // Let the freeze manager handle the movement
        plugin.getFreezeManager().handleMovement(player);
    }
}
