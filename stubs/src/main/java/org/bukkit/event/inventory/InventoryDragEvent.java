/* Stand-in for the Bukkit API's InventoryDragEvent: the cursor dragged over raw slots of the view. */
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent {
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(Inventory top, Set<Integer> rawSlots) {
        super(top);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
