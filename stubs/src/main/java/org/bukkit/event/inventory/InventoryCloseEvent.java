/* Stand-in for the Bukkit API's InventoryCloseEvent. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {

    public InventoryCloseEvent(Inventory inventory) {
        super(inventory);
    }
}
