/* Stand-in for the Bukkit API's InventoryClickEvent: a click on a slot of the clicked inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Made from the player and the inventories directly, where Bukkit builds this event from an
 * InventoryView.
 */
public class InventoryClickEvent extends InventoryEvent {
    private final Player whoClicked;
    private final Inventory clickedInventory;
    private final int slot;
    private final boolean shiftClick;

    public InventoryClickEvent(Player whoClicked, Inventory top, Inventory clickedInventory, int slot, boolean shiftClick) {
        super(top);
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }
}
