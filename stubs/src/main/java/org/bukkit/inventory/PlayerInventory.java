/*
 * Stand-in for the Bukkit API's PlayerInventory: 41 slots, 0-35 main (0 is the hand), 36-39 armor
 * from boots to helmet, 40 the offhand. An empty hand reads as an AIR stack.
 */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(41, "Inventory", InventoryType.PLAYER);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(0));
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(40));
    }

    private static ItemStack orAir(ItemStack item) {
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
