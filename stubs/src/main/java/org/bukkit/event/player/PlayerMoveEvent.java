/* Stand-in for the Bukkit API's PlayerMoveEvent: fired before the player stands at the new place. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
