package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageListener implements Listener {

    private final StaffSee plugin;

    public EntityDamageListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    /**
     * Cancels the damage whenever the attacker is a player the freeze manager forbids to attack.
     */
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Check if the attacker is a frozen player and attacking is disabled
        if (event.getDamager() instanceof Player && !plugin.getFreezeManager().canAttack((Player) event.getDamager())) {
            event.setCancelled(true);
        }
    }
}
