package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.gui.InspectGui;
import de.misanex.staffSee.gui.InvSeeGui;
import de.misanex.staffSee.gui.PlayerMenuGui;
import de.misanex.staffSee.gui.RestoreConfirmGui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * Releases this plugin's GUI records when their inventory closes; each GUI type is checked and
 * removed separately.
 */
public class InventoryCloseListener implements Listener {

    private final StaffSee plugin;

    public InventoryCloseListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Inventory inventory = event.getInventory();
        
        // Check if it's one of our GUIs
        InvSeeGui invSeeGui = InvSeeGui.getGui(inventory);
        InspectGui inspectGui = InspectGui.getGui(inventory);
        RestoreConfirmGui restoreGui = RestoreConfirmGui.getGui(inventory);
        PlayerMenuGui playerMenuGui = PlayerMenuGui.getGui(inventory);
        
        if (invSeeGui != null) {
            // Save changes back to target player
            invSeeGui.updateTargetInventory();
            InvSeeGui.removeGui(inventory);
        }
        
        if (inspectGui != null) {
            // Nothing to save, just remove it
            InspectGui.removeGui(inventory);
        }
        
        if (restoreGui != null) {
            // Nothing to save, just remove it
            RestoreConfirmGui.removeGui(inventory);
        }
        
        if (playerMenuGui != null) {
            // Nothing to save, just remove it
            PlayerMenuGui.removeGui(inventory);
        }
    }
}
