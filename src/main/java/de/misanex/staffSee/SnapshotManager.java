package de.misanex.staffSee;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds one in-memory snapshot per player; a new snapshot overwrites the old one and nothing
 * survives a restart.
 */
public class SnapshotManager {
    private final Map<UUID, ItemStack[]> inventorySnapshots = new HashMap<>();
    private final Map<UUID, ItemStack[]> enderChestSnapshots = new HashMap<>();

    public void createSnapshot(Player player) {
        // The array is cloned but the ItemStacks inside it are shared with the live inventory.
        inventorySnapshots.put(player.getUniqueId(), player.getInventory().getContents().clone());
        enderChestSnapshots.put(player.getUniqueId(), player.getEnderChest().getContents().clone());
    }

    public boolean hasSnapshot(Player player) {
        // Checks only the inventory map; createSnapshot and clearSnapshot always keep both maps in
        // step.
        return inventorySnapshots.containsKey(player.getUniqueId());
    }

    public boolean restoreSnapshot(Player player) {
        UUID uuid = player.getUniqueId();
        if (!inventorySnapshots.containsKey(uuid)) {
            return false;
        }

        player.getInventory().setContents(inventorySnapshots.get(uuid));
        player.getEnderChest().setContents(enderChestSnapshots.get(uuid));
        player.updateInventory();

        // The snapshot is kept, so it can be restored again
        return true;
    }

    public void clearSnapshot(Player player) {
        UUID uuid = player.getUniqueId();
        inventorySnapshots.remove(uuid);
        enderChestSnapshots.remove(uuid);
    }

    public ItemStack[] getSnapshot(Player player) {
        return inventorySnapshots.get(player.getUniqueId());
    }
}
