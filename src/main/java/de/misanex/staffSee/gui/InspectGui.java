/*
 * Builds a 54-slot inspection menu about one target player for one viewer. The same inventory is
 * redrawn in place to switch between three views: a button page, the target's worn armor and
 * offhand, and a list of active potion effects. Each instance registers its inventory in a shared
 * static map when it is built, so other code can find it with getGui and drop it with removeGui.
 * Each setup method clears the inventory, records its view in currentMode and then draws, so slot
 * meanings depend on which setup ran last.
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
import org.bukkit.potion.PotionEffect;

public class InspectGui {

    private final StaffSee plugin;
    private final Player viewer;
    private final Player target;
    private final Inventory inventory;
    /**
     * Set by each setup method and read through getCurrentMode, so a click on a slot can be read
     * against the view that is actually drawn.
     */
    private InspectMode currentMode;

    public enum InspectMode {
        MAIN, ARMOR, EFFECTS
    }

    /**
     * Shared by every instance and keyed by the Bukkit inventory object. An entry is added in the
     * constructor and is taken out only through removeGui.
     */
    private static final Map<Inventory, InspectGui> activeInspectGuis = new HashMap<>();

    public InspectGui(StaffSee plugin, Player viewer, Player target) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.target = target;
        this.currentMode = InspectMode.MAIN;

        String title = ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("gui-title-inspect")
                .replace("%player%", target.getName()));
        // The holder is null and the size is fixed at six rows of nine. The title is the
        // configured message with %player% replaced by the target's name and & color codes
        // translated.
        this.inventory = Bukkit.createInventory(null, 54, title);

        // Registered before the first draw, so a lookup finds this object as soon as the inventory
        // exists, even before openInventory is called.
        activeInspectGuis.put(inventory, this);
        setupMainGui();
    }

    public void openInventory() {
        viewer.openInventory(inventory);
    }

    /**
     * The head sits at fixed slot 13 and every button goes to a slot read from config by key.
     * Buttons gated by a permission are skipped when the viewer lacks it, which leaves their slot
     * empty after the clear. If two keys share a slot, the later setItem wins.
     */
    public void setupMainGui() {
        inventory.clear();
        currentMode = InspectMode.MAIN;

        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) playerHead.getItemMeta();
        skullMeta.setOwningPlayer(target);
        skullMeta.setDisplayName(ChatColor.YELLOW + target.getName());
        playerHead.setItemMeta(skullMeta);
        // Slot 13 is row 1, column 4 counting from zero (13 / 9 = 1, 13 % 9 = 4), the middle of
        // the second row.
        inventory.setItem(13, playerHead);

        if (viewer.hasPermission(plugin.getPluginConfig().getInvseePermission())) {
            ItemStack invButton = createButton(Material.CHEST,
                plugin.getPluginConfig().getMessage("button-inventory"), ChatColor.GREEN);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("inventory"), invButton);
        }

        if (viewer.hasPermission(plugin.getPluginConfig().getEnderseePermission())) {
            ItemStack enderButton = createButton(Material.ENDER_CHEST,
                plugin.getPluginConfig().getMessage("button-enderchest"), ChatColor.BLUE);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("enderchest"), enderButton);
        }

        ItemStack armorButton = createButton(Material.DIAMOND_CHESTPLATE,
            plugin.getPluginConfig().getMessage("button-armor"), ChatColor.GOLD);
        inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("armor"), armorButton);

        ItemStack effectsButton = createButton(Material.POTION,
            plugin.getPluginConfig().getMessage("button-effects"), ChatColor.LIGHT_PURPLE);
        inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("effects"), effectsButton);

        if (viewer.hasPermission(plugin.getPluginConfig().getFreezePermission())) {
            // The label reflects the frozen state at draw time and changes only when setupMainGui
            // runs again.
            String freezeText = plugin.getFreezeManager().isFrozen(target) ?
                plugin.getPluginConfig().getMessage("button-unfreeze") :
                plugin.getPluginConfig().getMessage("button-freeze");

            ItemStack freezeButton = createButton(Material.ICE, freezeText, ChatColor.AQUA);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("freeze"), freezeButton);
        }

        if (viewer.hasPermission(plugin.getPluginConfig().getClearInventoryPermission())) {
            ItemStack clearInvButton = createButton(Material.LAVA_BUCKET,
                plugin.getPluginConfig().getMessage("button-clear-inventory"), ChatColor.RED);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("clear-inventory"), clearInvButton);
        }

        if (viewer.hasPermission(plugin.getPluginConfig().getClearEnderChestPermission())) {
            ItemStack clearEnderButton = createButton(Material.LAVA_BUCKET,
                plugin.getPluginConfig().getMessage("button-clear-enderchest"), ChatColor.RED);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("clear-enderchest"), clearEnderButton);
        }

        if (viewer.hasPermission(plugin.getPluginConfig().getKillPermission())) {
            ItemStack killButton = createButton(Material.DIAMOND_SWORD,
                plugin.getPluginConfig().getMessage("button-kill"), ChatColor.DARK_RED);
            inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("kill"), killButton);
        }

        ItemStack teleportButton = createButton(Material.ENDER_PEARL,
            plugin.getPluginConfig().getMessage("button-teleport"), ChatColor.BLUE);
        inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("teleport"), teleportButton);

        ItemStack backButton = createButton(Material.ARROW,
            plugin.getPluginConfig().getMessage("button-back"), ChatColor.GRAY);
        inventory.setItem(plugin.getPluginConfig().getInspectButtonSlot("back"), backButton);
    }

    public void setupArmorGui() {
        inventory.clear();
        currentMode = InspectMode.ARMOR;

        // Bukkit orders armor as boots (0), leggings (1), chestplate (2), helmet (3). Reading it
        // backwards puts the helmet on top, down one column at slots 11, 20, 29 and 38, each nine
        // apart. Empty pieces leave their slot blank.
        ItemStack[] armor = target.getInventory().getArmorContents();

        if (armor[3] != null) inventory.setItem(11, armor[3]);
        if (armor[2] != null) inventory.setItem(20, armor[2]);
        if (armor[1] != null) inventory.setItem(29, armor[1]);
        if (armor[0] != null) inventory.setItem(38, armor[0]);

        ItemStack offhand = target.getInventory().getItemInOffHand();
        // The offhand is shown at slot 15 only when it holds a non-air item.
        if (offhand != null && !offhand.getType().isAir()) {
            inventory.setItem(15, offhand);
        }

        ItemStack backButton = createButton(Material.ARROW,
            plugin.getPluginConfig().getMessage("button-back"), ChatColor.GRAY);
        // The back button in the sub-views uses fixed slot 49, the middle of the bottom row,
        // rather than the configured back slot used on the main page.
        inventory.setItem(49, backButton);
    }

    public void setupEffectsGui() {
        inventory.clear();
        currentMode = InspectMode.EFFECTS;

        // Effects fill columns 1 to 7 of rows 1 to 4. Trace: slots 10 to 16 are filled; after 16,
        // slot becomes 17, and 17 % 9 == 8 moves it to 19.
        int slot = 10;
        for (PotionEffect effect : target.getActivePotionEffects()) {
            // After slot 43 the counter reaches 44, then jumps to 46, so this check ends the loop.
            // At most 28 effects are shown (4 rows of 7), and any beyond that are not listed.
            if (slot >= 44) break;

            // For example, a type name "FAST_DIGGING" becomes "fast digging".
            String effectName = formatEffectName(effect.getType().getName());
            String duration = formatDuration(effect.getDuration());
            String level = formatLevel(effect.getAmplifier());

            String displayName = ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("effect-format")
                    .replace("%effect%", effectName)
                    .replace("%level%", level)
                    .replace("%duration%", duration));

            ItemStack effectItem = new ItemStack(Material.POTION);
            ItemMeta meta = effectItem.getItemMeta();
            meta.setDisplayName(displayName);
            effectItem.setItemMeta(meta);

            inventory.setItem(slot, effectItem);
            slot++;

            // Skip the right and left border columns when wrapping to the next row
            if (slot % 9 == 8) {
                slot += 2;
            }
        }

        ItemStack backButton = createButton(Material.ARROW,
            plugin.getPluginConfig().getMessage("button-back"), ChatColor.GRAY);
        inventory.setItem(49, backButton);
    }

    private String formatEffectName(String name) {
        return name.toLowerCase().replace('_', ' ');
    }

    private String formatDuration(int ticks) {
        // At 20 ticks per second, 2450 ticks gives 122 seconds, so 2 minutes and 2 seconds, shown
        // as "2:02". Integer division drops the partial second.
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return minutes + ":" + String.format("%02d", seconds);
    }

    private String formatLevel(int amplifier) {
        // The amplifier counts from zero, so amplifier 0 shows as level "1".
        return String.valueOf(amplifier + 1);
    }

    /**
     * The color is prefixed to the name as given. Unlike the helpers in the other menus, & codes
     * in the name are not translated here.
     */
    private ItemStack createButton(Material material, String name, ChatColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color + name);
        item.setItemMeta(meta);
        return item;
    }

    public InspectMode getCurrentMode() { return currentMode; }
    public Player getViewer() { return viewer; }
    public Player getTarget() { return target; }

    /**
     * Returns null for an inventory that was never registered or has already been removed.
     */
    public static InspectGui getGui(Inventory inventory) {
        return activeInspectGuis.get(inventory);
    }

    public static void removeGui(Inventory inventory) {
        activeInspectGuis.remove(inventory);
    }

    /**
     * These three aliases redraw the shared inventory in place; the viewer keeps the same open
     * inventory.
     */
    public void showArmor() { setupArmorGui(); }
    public void showEffects() { setupEffectsGui(); }
    public void backToMain() { setupMainGui(); }
}
