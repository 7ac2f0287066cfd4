/*
 * Builds a three-row confirmation screen for restoring a target player's saved inventory snapshot.
 * Slots 0-8 preview the snapshot, slot 13 holds an explanatory paper item, and slots 20 and 24
 * hold the confirm and cancel wool buttons. Each instance registers its inventory in a shared
 * static map when it is constructed, so click handling can find the screen from the clicked
 * Inventory; removeGui drops that entry.
 */
package de.misanex.staffSee.gui;

import de.misanex.staffSee.StaffSee;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RestoreConfirmGui {
    private final StaffSee plugin;
    private final Player viewer;
    private final Player target;
    private final Inventory inventory;
    /**
     * Keyed by the Inventory object itself, so a lookup only succeeds with the exact instance
     * created in the constructor. Entries stay until removeGui is called.
     */
    public static final Map<Inventory, RestoreConfirmGui> activeRestoreGuis = new HashMap<>();

    public RestoreConfirmGui(StaffSee plugin, Player viewer, Player target) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.target = target;
        
        String title = ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("gui-title-restore").replace("%player%", target.getName()));
        
        this.inventory = Bukkit.createInventory(null, 27, title);
        // Registered before setupGui runs, so the instance can be looked up even before
        // openInventory is called.
        activeRestoreGuis.put(inventory, this);
        setupGui();
    }

    public void openInventory() {
        viewer.openInventory(inventory);
    }

    public void setupGui() {
        inventory.clear();
        
        // Show snapshot items (top row)
        ItemStack[] snapshot = plugin.getSnapshotManager().getSnapshot(target);
        if (snapshot != null) {
            // At most the first nine entries are shown, in slots 0-8: a 41-entry snapshot shows
            // entries 0 to 8, and a 5-entry one fills slots 0 to 4. Null entries leave their slot
            // empty, and the clones keep the preview from sharing ItemStack objects with the
            // stored snapshot.
            for (int i = 0; i < Math.min(snapshot.length, 9); i++) {
                if (snapshot[i] != null) {
                    inventory.setItem(i, snapshot[i].clone());
                }
            }
        }

        // Confirm button
        ItemStack confirmButton = createButton(Material.GREEN_WOOL, 
            plugin.getPluginConfig().getMessage("confirm-yes"), ChatColor.GREEN);
        // InventoryClickListener recognises confirm and cancel only by slot numbers 20 and 24, so
        // moving either button here means changing that handler too.
        inventory.setItem(20, confirmButton);

        // Cancel button
        ItemStack cancelButton = createButton(Material.RED_WOOL, 
            plugin.getPluginConfig().getMessage("confirm-no"), ChatColor.RED);
        inventory.setItem(24, cancelButton);

        // Info item
        ItemStack infoItem = new ItemStack(Material.PAPER);
        ItemMeta meta = infoItem.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + "Restore Snapshot");
        meta.setLore(Arrays.asList(
            ChatColor.GRAY + "This will restore " + target.getName() + "'s inventory",
            ChatColor.GRAY + "from the saved snapshot."
        ));
        infoItem.setItemMeta(meta);
        inventory.setItem(13, infoItem);
    }

    private ItemStack createButton(Material material, String name, ChatColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color + name);
        item.setItemMeta(meta);
        return item;
    }

    public Player getViewer() {
        return viewer;
    }

    public Player getTarget() {
        return target;
    }

    public static RestoreConfirmGui getGui(Inventory inventory) {
        return activeRestoreGuis.get(inventory);
    }

    public static void removeGui(Inventory inventory) {
        activeRestoreGuis.remove(inventory);
    }
}
