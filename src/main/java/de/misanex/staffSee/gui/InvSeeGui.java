/*
 * Shows a copy of a target player's inventory or ender chest to a viewer in a chest menu, sized
 * from config, next to control buttons. On request, edits made in the menu are written back to the
 * target. The object is keyed by its Bukkit inventory in a static map. Switching views builds a
 * fresh inventory with a new title, moves the map entry to it and reopens it for the viewer.
 * loadInventoryContent and updateTargetInventory walk the same configured slot ranges, so each
 * menu slot maps back to the target slot it was filled from.
 */
package de.misanex.staffSee.gui;

import de.misanex.staffSee.StaffSee;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class InvSeeGui {

    private final StaffSee plugin;
    private final Player viewer;
    private final Player target;
    /**
     * Not final, because each view switch replaces it with a new inventory whose title matches the
     * mode.
     */
    private Inventory inventory;
    private ViewMode currentMode;

    public enum ViewMode {
        INVENTORY, ENDERCHEST
    }

    /**
     * Holds one entry per live menu inventory. Switching views moves the entry from the old
     * inventory to the new one.
     */
    private static final Map<Inventory, InvSeeGui> activeGuis = new HashMap<>();

    public InvSeeGui(StaffSee plugin, Player viewer, Player target) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.target = target;
        this.currentMode = ViewMode.INVENTORY;

        String title = ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("gui-title-inventory")
                .replace("%player%", target.getName()));
        // The config gives a row count, so a value of 6 makes a 54-slot inventory.
        this.inventory = Bukkit.createInventory(null, plugin.getPluginConfig().getGuiSize() * 9, title);

        activeGuis.put(inventory, this);
        setupGui();
    }

    public void openInventory() {
        viewer.openInventory(inventory);
    }

    /**
     * Buttons are placed before loadContent. If a configured content slot overlaps a button slot,
     * the item drawn later replaces the button. The content drawn depends on currentMode.
     */
    public void setupGui() {
        inventory.clear();

        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) playerHead.getItemMeta();
        skullMeta.setOwningPlayer(target);
        skullMeta.setDisplayName(ChatColor.YELLOW + target.getName());
        playerHead.setItemMeta(skullMeta);
        inventory.setItem(plugin.getPluginConfig().getPlayerHeadSlot(), playerHead);

        ItemStack invButton = createButton(Material.CHEST,
            plugin.getPluginConfig().getMessage("button-inventory"), ChatColor.GREEN);
        inventory.setItem(plugin.getPluginConfig().getInventoryButtonSlot(), invButton);

        ItemStack enderButton;
        if (viewer.hasPermission(plugin.getPluginConfig().getEnderseePermission())) {
            enderButton = createButton(Material.ENDER_CHEST,
                plugin.getPluginConfig().getMessage("button-enderchest"), ChatColor.BLUE);
        } else {
            // Without permission, a barrier labelled with " (No Permission)" takes the slot, so it
            // is never empty. switchToEnderChest still checks the permission itself.
            enderButton = createButton(Material.BARRIER,
                plugin.getPluginConfig().getMessage("button-enderchest") + " (No Permission)", ChatColor.GRAY);
        }
        inventory.setItem(plugin.getPluginConfig().getEnderChestButtonSlot(), enderButton);

        // The restore button needs both the snapshot feature flag and the restore permission.
        if (plugin.getPluginConfig().isFeatureEnabled("snapshot-system") &&
            viewer.hasPermission(plugin.getPluginConfig().getRestorePermission())) {
            ItemStack restoreButton = createButton(Material.ARROW,
                plugin.getPluginConfig().getMessage("button-restore"), ChatColor.YELLOW);
            inventory.setItem(plugin.getPluginConfig().getRestoreButtonSlot(), restoreButton);
        }

        ItemStack closeButton = createButton(Material.REDSTONE,
            plugin.getPluginConfig().getMessage("button-close"), ChatColor.RED);
        inventory.setItem(plugin.getPluginConfig().getCloseButtonSlot(), closeButton);

        loadContent();
    }

    private ItemStack createButton(Material material, String name, ChatColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        String displayName = name;
        // For example, "&cClose" has its codes translated and the color argument is ignored, while
        // "Close" becomes the given color followed by "Close".
        if (!name.startsWith("§") && !name.startsWith("&")) {
            displayName = color + name;
        } else {
            displayName = ChatColor.translateAlternateColorCodes('&', name);
        }

        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        return item;
    }

    private void loadContent() {
        if (currentMode == ViewMode.INVENTORY) {
            loadInventoryContent();
        } else {
            loadEnderChestContent();
        }
    }

    private void loadInventoryContent() {
        int start = plugin.getPluginConfig().getContentSlotsStart();
        int end = plugin.getPluginConfig().getContentSlotsEnd();

        // A player inventory's contents hold 0–35 for the main slots, 36–39 for armor from boots
        // to helmet, and 40 for the offhand, which is what the indexes below rely on.
        ItemStack[] content = target.getInventory().getContents();

        // Both bounds apply. With start 9 and end 44, all 36 main slots are shown; with end 35,
        // only the first 27 are shown.
        for (int i = 0; i < 36 && i + start <= end; i++) {
            inventory.setItem(start + i, content[i]);
        }

        int armorStart = plugin.getPluginConfig().getArmorSlotsStart();
        for (int i = 0; i < 4; i++) {
            inventory.setItem(armorStart + i, content[36 + i]);
        }

        inventory.setItem(plugin.getPluginConfig().getOffhandSlot(), content[40]);
    }

    private void loadEnderChestContent() {
        int start = plugin.getPluginConfig().getContentSlotsStart();
        int end = plugin.getPluginConfig().getContentSlotsEnd();

        ItemStack[] content = target.getEnderChest().getContents();

        // The ender chest's own length caps the loop, as does the configured end slot.
        for (int i = 0; i < content.length && i + start <= end; i++) {
            inventory.setItem(start + i, content[i]);
        }
    }

    /**
     * Does nothing if the inventory view is already showing.
     */
    public void switchToInventory() {
        if (currentMode != ViewMode.INVENTORY) {
            // The old inventory is unregistered first, so a later lookup on it returns null. The
            // new one is registered before opening, so it resolves to this object.
            removeGui(this.inventory);

            currentMode = ViewMode.INVENTORY;

            String title = ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("gui-title-inventory")
                    .replace("%player%", target.getName()));
            this.inventory = Bukkit.createInventory(null, plugin.getPluginConfig().getGuiSize() * 9, title);

            activeGuis.put(this.inventory, this);

            setupGui();
            // The current view is closed before the new inventory opens, since the new inventory
            // is a different object with a different title.
            viewer.closeInventory();
            viewer.openInventory(this.inventory);
        }
    }

    public void switchToEnderChest() {
        if (currentMode != ViewMode.ENDERCHEST && viewer.hasPermission(plugin.getPluginConfig().getEnderseePermission())) {
            removeGui(this.inventory);

            currentMode = ViewMode.ENDERCHEST;

            String title = ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("gui-title-enderchest")
                    .replace("%player%", target.getName()));
            this.inventory = Bukkit.createInventory(null, plugin.getPluginConfig().getGuiSize() * 9, title);

            activeGuis.put(this.inventory, this);

            setupGui();
            viewer.closeInventory();
            viewer.openInventory(this.inventory);
        } else if (!viewer.hasPermission(plugin.getPluginConfig().getEnderseePermission())) {
            viewer.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("enderchest-no-permission")));
        }
    }

    /**
     * Writes the GUI's content range (and, for the inventory, the armor and offhand slots) back into
     * the target; target slots that the GUI does not show keep what they hold.
     */
    public void updateTargetInventory() {
        // These are the same bounds that the load methods use, so only the slots that were filled
        // are read back.
        int start = plugin.getPluginConfig().getContentSlotsStart();
        int end = plugin.getPluginConfig().getContentSlotsEnd();
        if (currentMode == ViewMode.INVENTORY) {
            // The target's contents are copied into an array, overwritten only at indexes the menu
            // shows, and then set back. Main slots outside the shown range keep their items.
            ItemStack[] invContents = target.getInventory().getContents();

            // Bounded by the configured end slot, the same range that loadInventoryContent fills.
            for (int i = 0; i < 36 && i + start <= end; i++) {
                invContents[i] = inventory.getItem(start + i);
            }

            int armorStart = plugin.getPluginConfig().getArmorSlotsStart();
            for (int i = 0; i < 4; i++) {
                invContents[36 + i] = inventory.getItem(armorStart + i);
            }

            invContents[40] = inventory.getItem(plugin.getPluginConfig().getOffhandSlot());
            target.getInventory().setContents(invContents);
        } else {
            ItemStack[] enderContents = target.getEnderChest().getContents();

            for (int i = 0; i < enderContents.length && i + start <= end; i++) {
                enderContents[i] = inventory.getItem(start + i);
            }

            target.getEnderChest().setContents(enderContents);
        }

        // Resends the target's inventory to their client after the contents are replaced.
        target.updateInventory();
    }

    public Player getViewer() {
        return viewer;
    }

    public Player getTarget() {
        return target;
    }

    public ViewMode getCurrentMode() {
        return currentMode;
    }

    public static InvSeeGui getGui(Inventory inventory) {
        return activeGuis.get(inventory);
    }

    public static void removeGui(Inventory inventory) {
        activeGuis.remove(inventory);
    }
}
