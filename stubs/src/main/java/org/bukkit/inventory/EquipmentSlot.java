/* Stand-in for the Bukkit API's EquipmentSlot: the hands an interaction is made with. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
