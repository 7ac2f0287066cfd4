package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.gui.InspectGui;
import de.misanex.staffSee.gui.InvSeeGui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

public class InventoryDragListener implements Listener {

    private final StaffSee plugin;

    public InventoryDragListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        Inventory inventory = event.getInventory();
        
        // Only handle our GUIs
        InvSeeGui invSeeGui = InvSeeGui.getGui(inventory);
        InspectGui inspectGui = InspectGui.getGui(inventory);
        
        if (invSeeGui == null && inspectGui == null) {
            return;
        }

        // Check if any of the slots being dragged into lie outside the GUI
        for (int slot : event.getRawSlots()) {
            if (slot >= inventory.getSize()) {
                // Dragging into player's inventory, cancel it
                event.setCancelled(true);
                return;
            }
        }
    }
}
