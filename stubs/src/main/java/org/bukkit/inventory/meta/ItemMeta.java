/* Stand-in for the Bukkit API's ItemMeta: an item's display name and lore. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here, though Bukkit's ItemMeta is an interface; the lore it keeps has no getter.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore != null ? new ArrayList<>(lore) : null;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return (displayName != null ? " \"" + displayName + "\"" : "") + (lore != null ? " " + lore : "");
    }
}
