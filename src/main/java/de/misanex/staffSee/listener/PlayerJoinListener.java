/*
 * Forwards each joining player to the vanish command, which applies its visibility handling; this
 * listener keeps no state beyond the plugin reference.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final StaffSee plugin;

    public PlayerJoinListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Handle vanish player visibility when a player joins
        plugin.getVanishCommand().onPlayerJoin(event.getPlayer());
    }
}
