/*
 * Reports each disconnecting player to the freeze manager and then to the vanish command, in that
 * order, within the same quit event.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final StaffSee plugin;

    public PlayerQuitListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        
        // Notify the freeze manager when a player disconnects
        plugin.getFreezeManager().onPlayerQuit(player);
        // The vanish command is told of the quit as well, not only the freeze manager.
        plugin.getVanishCommand().onPlayerQuit(player);
    }
}
