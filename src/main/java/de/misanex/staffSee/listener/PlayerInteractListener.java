package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.gui.InspectGui;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractListener implements Listener {

    private final StaffSee plugin;

    public PlayerInteractListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // The event fires once for each hand; only the main hand's acts
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // Only handle player entities
        if (!(event.getRightClicked() instanceof Player)) {
            return;
        }

        Player staff = event.getPlayer();
        Player target = (Player) event.getRightClicked();

        // Check if quick-inspect is enabled
        if (!plugin.getPluginConfig().isFeatureEnabled("quick-inspect")) {
            return;
        }

        // Check permission
        if (!staff.hasPermission(plugin.getPluginConfig().getQuickInspectPermission())) {
            return;
        }

        // Check if player is holding the configured staff item
        ItemStack heldItem = staff.getInventory().getItemInMainHand();
        // Material.valueOf throws IllegalArgumentException when the configured material name is
        // not a known constant.
        if (heldItem.getType() != Material.valueOf(plugin.getPluginConfig().getStaffItemMaterial())) {
            return;
        }
        
        // Check if item has the configured name
        ItemMeta meta = heldItem.getItemMeta();
        if (meta == null || !meta.hasDisplayName()) {
            return;
        }
        
        // The configured name has its '&' codes turned into colour codes before the compare, so
        // the item's name must match exactly, colours included.
        String expectedName = ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getStaffItemName());
        if (!meta.getDisplayName().equals(expectedName)) {
            return;
        }

        // Cancel the event to prevent any interaction
        event.setCancelled(true);

        // Open inspect GUI
        InspectGui inspectGui = new InspectGui(plugin, staff, target);
        inspectGui.openInventory();
        
        staff.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            plugin.getPluginConfig().getMessage("inspect-gui-opened").replace("%player%", target.getName())));
    }
}
