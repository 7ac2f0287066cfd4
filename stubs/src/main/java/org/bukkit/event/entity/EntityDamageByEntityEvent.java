/* Stand-in for the Bukkit API's EntityDamageByEntityEvent: one entity attacks another. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
    private final Entity damager;

    /** The entity attacked is not kept: nothing here reads it. */
    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
