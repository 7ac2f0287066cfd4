/*
 * Builds a fixed 27-slot action menu about a target player for a viewer. A head shows the target's
 * UUID, online state and block coordinates in its lore, and labelled buttons sit at hard-coded
 * slots, some gated by permission or by the target being online. Instances are registered by
 * inventory in a static map, so other code can look them up with getGui and drop them with
 * removeGui. After the buttons are placed, the head's lore gets a note count taken from the log
 * manager's formatted history.
 */
package de.misanex.staffSee.gui;

import de.misanex.staffSee.StaffSee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerMenuGui {

    private final StaffSee plugin;
    private final Player viewer;
    private final Player target;
    private final Inventory inventory;

    private static final Map<Inventory, PlayerMenuGui> activeGuis = new HashMap<>();

    public PlayerMenuGui(StaffSee plugin, Player viewer, Player target) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.target = target;

        String title = ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("gui-title-menu")
                .replace("%player%", target.getName()));
        // The holder is null and the inventory is three rows of nine. Every slot used below, up to
        // 26, fits inside it.
        this.inventory = Bukkit.createInventory(null, 27, title);

        activeGuis.put(inventory, this);
        setupGui();
    }

    public void openInventory() {
        viewer.openInventory(inventory);
    }

    public void setupGui() {
        inventory.clear();

        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) playerHead.getItemMeta();
        skullMeta.setOwningPlayer(target);
        skullMeta.setDisplayName(ChatColor.YELLOW + target.getName());

        // The list stays in scope so the note count can be appended to it at the end of setupGui.
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "UUID: " + target.getUniqueId().toString());
        lore.add(ChatColor.GRAY + "Online: " + (target.isOnline() ? ChatColor.GREEN + "Yes" : ChatColor.RED + "No"));
        lore.add(ChatColor.GRAY + "Location: " + target.getLocation().getBlockX() + ", "
            + target.getLocation().getBlockY() + ", " + target.getLocation().getBlockZ());
        skullMeta.setLore(lore);
        playerHead.setItemMeta(skullMeta);
        // Slot 4 is the middle of the top row.
        inventory.setItem(4, playerHead);

        ItemStack notesButton = createButton(Material.BOOK, "View Notes", ChatColor.BLUE);
        inventory.setItem(10, notesButton);

        ItemStack historyButton = createButton(Material.CLOCK, "Action History", ChatColor.GOLD);
        inventory.setItem(12, historyButton);

        // The inventory button appears only for an online target and a viewer with the invsee
        // permission.
        if (target.isOnline() && viewer.hasPermission(plugin.getPluginConfig().getInvseePermission())) {
            ItemStack invSeeButton = createButton(Material.CHEST, "Inventory", ChatColor.GREEN);
            inventory.setItem(14, invSeeButton);
        }

        ItemStack teleportButton = createButton(Material.ENDER_PEARL, "Teleport", ChatColor.LIGHT_PURPLE);
        inventory.setItem(16, teleportButton);

        if (viewer.hasPermission(plugin.getPluginConfig().getFreezePermission())) {
            // Both lines read the same frozen state. A frozen target gets a green "Unfreeze"
            // button, and any other target gets a red "Freeze" button.
            String freezeText = plugin.getFreezeManager().isFrozen(target) ? "Unfreeze" : "Freeze";
            ChatColor freezeColor = plugin.getFreezeManager().isFrozen(target) ? ChatColor.GREEN : ChatColor.RED;
            ItemStack freezeButton = createButton(Material.ICE, freezeText, freezeColor);
            inventory.setItem(20, freezeButton);
        }

        // This permission is a literal string, unlike the others, which come from config.
        if (viewer.hasPermission("staffsee.note")) {
            ItemStack addNoteButton = createButton(Material.WRITABLE_BOOK, "Add Note", ChatColor.YELLOW);
            inventory.setItem(22, addNoteButton);
        }

        ItemStack closeButton = createButton(Material.REDSTONE, "Close", ChatColor.RED);
        inventory.setItem(26, closeButton);

        List<String> logs = plugin.getLogManager().getFormattedHistory(target.getUniqueId());
        // Counts history lines that contain "Note:" anywhere. For example, three such lines add
        // "Notes: 3", and none adds no line.
        long noteCount = logs.stream().filter(log -> log.contains("Note:")).count();
        if (noteCount > 0) {
            lore.add(ChatColor.GRAY + "Notes: " + noteCount);
            // The lore, the meta and the slot are all set again, so the head shown in the
            // inventory includes the new line.
            skullMeta.setLore(lore);
            playerHead.setItemMeta(skullMeta);
            inventory.setItem(4, playerHead);
        }
    }

    private ItemStack createButton(Material material, String name, ChatColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        String displayName = name;
        // Every button name passed in this class is a plain literal, so each one gets the color
        // prefix.
        if (!name.startsWith("§") && !name.startsWith("&")) {
            displayName = color + name;
        } else {
            displayName = ChatColor.translateAlternateColorCodes('&', name);
        }

        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        return item;
    }

    public Player getViewer() { return viewer; }
    public Player getTarget() { return target; }

    public static PlayerMenuGui getGui(Inventory inventory) {
        return activeGuis.get(inventory);
    }

    public static void removeGui(Inventory inventory) {
        activeGuis.remove(inventory);
    }
}
