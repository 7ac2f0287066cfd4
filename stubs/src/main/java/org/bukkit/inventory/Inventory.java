/* Stand-in for the Bukkit API's Inventory: numbered slots, null where empty. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType;

/**
 * A class with its own constructor here, whereas Bukkit's Inventory is an interface whose
 * instances come from the server.
 */
public class Inventory {
    private final ItemStack[] items;
    private final String title;
    private final InventoryType type;

    public Inventory(int size, String title) {
        this(size, title, InventoryType.CHEST);
    }

    protected Inventory(int size, String title, InventoryType type) {
        this.items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Air empties the slot. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item != null && item.getType().isAir() ? null : item;
    }

    public void clear() {
        setContents(new ItemStack[0]);
    }

    /** A new array; the items in it are the inventory's own. */
    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Slots past the end of a shorter array are emptied. */
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Too many items: " + contents.length + " for " + items.length + " slots");
        }
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                filled.add(i + "=" + items[i]);
            }
        }
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }
}
