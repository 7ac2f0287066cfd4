/* Stand-in for the Bukkit API's InventoryType: a chest screen or a player's own inventory. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}
