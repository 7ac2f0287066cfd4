/*
 * Keeps one in-memory snapshot of a player's inventory and ender chest per UUID. createSnapshot
 * overwrites any earlier snapshot, restoreSnapshot writes clones of both back to the player, and
 * clearSnapshot removes both; nothing is persisted.
 */
package de.misanex.staffSee;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SnapshotManager {
    private final Map<UUID, ItemStack[]> inventorySnapshots = new HashMap<>();
    /**
     * Entries are always added and removed together with inventorySnapshots, which is why
     * hasSnapshot checks only that map.
     */
    private final Map<UUID, ItemStack[]> enderChestSnapshots = new HashMap<>();

    public void createSnapshot(Player player) {
        // The ItemStacks are copied, so later changes to the live inventory leave the snapshot as
        // it was.
        inventorySnapshots.put(player.getUniqueId(), copy(player.getInventory().getContents()));
        enderChestSnapshots.put(player.getUniqueId(), copy(player.getEnderChest().getContents()));
    }

    public boolean hasSnapshot(Player player) {
        return inventorySnapshots.containsKey(player.getUniqueId());
    }

    public boolean restoreSnapshot(Player player) {
        UUID uuid = player.getUniqueId();
        if (!inventorySnapshots.containsKey(uuid)) {
            return false;
        }

        // Restoring a copy keeps the stored items detached from the live inventory, so a second
        // restore yields the same contents.
        player.getInventory().setContents(copy(inventorySnapshots.get(uuid)));
        player.getEnderChest().setContents(copy(enderChestSnapshots.get(uuid)));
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
        // Returns the stored array itself, so changing its items changes the snapshot; null means
        // no snapshot.
        return inventorySnapshots.get(player.getUniqueId());
    }

    private static ItemStack[] copy(ItemStack[] items) {
        // Null slots stay null, so the copy has the same length and slot positions as the source.
        return Arrays.stream(items).map(item -> item == null ? null : item.clone()).toArray(ItemStack[]::new);
    }
}
