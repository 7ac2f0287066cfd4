/*
 * Handles clicks in the plugin's staff GUIs. onInventoryClick looks up the top inventory in the
 * static registries of InvSeeGui, InspectGui, RestoreConfirmGui and PlayerMenuGui, and ignores
 * inventories that none of them know. It then blocks every click in the viewer's own inventory and
 * every shift-click in the GUI before passing the click to a single handler. Most handlers cancel
 * the click and treat it as a button chosen by slot number. Only InvSee content, armor and offhand
 * slots let items move, and the target's real inventory is synced on the next tick afterward.
 */
package de.misanex.staffSee.listener;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.command.NotesCommand;
import de.misanex.staffSee.gui.InspectGui;
import de.misanex.staffSee.gui.InvSeeGui;
import de.misanex.staffSee.gui.PlayerMenuGui;
import de.misanex.staffSee.gui.RestoreConfirmGui;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class InventoryClickListener implements Listener {

    private final StaffSee plugin;

    public InventoryClickListener(StaffSee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getInventory returns the top inventory of the open view, so the registry lookups match
        // even when the click lands in the bottom half.
        Inventory inventory = event.getInventory();
        
        // Check which GUI is being used
        InvSeeGui invSeeGui = InvSeeGui.getGui(inventory);
        InspectGui inspectGui = InspectGui.getGui(inventory);
        RestoreConfirmGui restoreGui = RestoreConfirmGui.getGui(inventory);
        PlayerMenuGui playerMenuGui = PlayerMenuGui.getGui(inventory);
        
        // If none of our GUIs, ignore
        if (invSeeGui == null && inspectGui == null && restoreGui == null && playerMenuGui == null) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // Clicks on the player's own inventory return just below, so a slot that reaches a handler
        // is never an index into that inventory.
        int slot = event.getSlot();

        // Clicks in the viewer's own inventory are blocked while one of our GUIs is open
        if (event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.PLAYER) {
            event.setCancelled(true);
            return;
        }

        // Handle shift-clicks
        if (event.isShiftClick()) {
            if (event.getClickedInventory() == inventory) {
                event.setCancelled(true);
                return;
            }
        }

        // Handle specific GUI types
        if (invSeeGui != null) {
            handleInvSeeGuiClick(event, invSeeGui, player, slot);
        } else if (inspectGui != null) {
            handleInspectGuiClick(event, inspectGui, player, slot);
        } else if (restoreGui != null) {
            handleRestoreConfirmClick(event, restoreGui, player, slot);
        } else if (playerMenuGui != null) {
            handlePlayerMenuClick(event, playerMenuGui, player, slot);
        }
    }

    /**
     * Buttons are identified only by slot: 10 notes, 12 history, 14 inventory, 16 teleport, 20
     * freeze, 22 add note, 26 close. Any other slot does nothing beyond the cancel, so the menu's
     * layout has to keep these positions.
     */
    private void handlePlayerMenuClick(InventoryClickEvent event, PlayerMenuGui gui, Player player, int slot) {
        // Cancel the event to prevent item movement
        event.setCancelled(true);
        
        Player target = gui.getTarget();
        
        // Notes use a fixed permission node rather than one read from the config, and the menu is
        // closed before the notes are sent.
        if (slot == 10) { // View Notes
            if (player.hasPermission("staffsee.note")) {
                player.closeInventory();
                new NotesCommand(plugin).showNotes(player, target);
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        }
        else if (slot == 12) { // History
            if (player.hasPermission(plugin.getPluginConfig().getHistoryPermission())) {
                // Closing first returns the player to chat before the header and each entry are
                // sent in gray, in the order getFormattedHistory returns them.
                player.closeInventory();
                List<String> history = plugin.getLogManager().getFormattedHistory(target.getUniqueId());
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("history-header").replace("%player%", target.getName())));
                if (history.isEmpty()) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                        plugin.getPluginConfig().getMessage("no-history")));
                } else {
                    for (String entry : history) {
                        player.sendMessage(ChatColor.GRAY + entry);
                    }
                }
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        }
        else if (slot == 14) { // Inventory
            // Online status is tested before permission, so an offline target gives the offline
            // message even to staff without the invsee permission.
            if (target.isOnline() && player.hasPermission(plugin.getPluginConfig().getInvseePermission())) {
                player.closeInventory();
                InvSeeGui invGui = new InvSeeGui(plugin, player, target);
                invGui.openInventory();
            } else if (!target.isOnline()) {
                player.sendMessage(ChatColor.RED + "Player is offline. Inventory editing is only available for online players.");
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        }
        else if (slot == 16) { // Teleport
            player.teleport(target.getLocation());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getPluginConfig().getMessage("teleport-success")));
            player.closeInventory();
        }
        else if (slot == 20) { // Freeze/Unfreeze
            if (player.hasPermission(plugin.getPluginConfig().getFreezePermission())) {
                // Toggles the target: a frozen target is unfrozen and any other is frozen, with
                // the acting staff member passed to the freeze manager.
                if (plugin.getFreezeManager().isFrozen(target)) {
                    plugin.getFreezeManager().unfreezePlayer(target, player);
                    String msg = plugin.getPluginConfig().getMessage("unfreeze-success").replace("%player%", target.getName());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                } else {
                    plugin.getFreezeManager().freezePlayer(target, player);
                    String msg = plugin.getPluginConfig().getMessage("freeze-success").replace("%player%", target.getName());
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                }
                // Refresh the GUI to update the freeze button
                gui.setupGui();
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        }
        else if (slot == 22) { // Add Note
            if (player.hasPermission("staffsee.note")) {
                player.closeInventory();
                // Notes are added via command
                player.sendMessage(ChatColor.YELLOW + "Use /staffsee note " + target.getName() + " <text> to add a note.");
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        }
        else if (slot == 26) { // Close
            player.closeInventory();
        }
    }

    /**
     * Slots 20 and 24 are the confirm and cancel buttons that RestoreConfirmGui places. Every
     * click is cancelled, so the preview items in the top row cannot be taken.
     */
    private void handleRestoreConfirmClick(InventoryClickEvent event, RestoreConfirmGui gui, Player player, int slot) {
        // Cancel the event to prevent item movement
        event.setCancelled(true);
        
        if (slot == 20) { // Yes
            // The outcome depends on restoreSnapshot's boolean. When it returns false, the
            // no-snapshot message is sent and the confirmation stays open so the player can still
            // cancel.
            if (plugin.getSnapshotManager().restoreSnapshot(gui.getTarget())) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("snapshot-restored")));
                player.closeInventory();
                
                // Log the action
                if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("restore")) {
                    plugin.getLogManager().logAction(gui.getTarget().getUniqueId(), "Inventory restored from snapshot", player.getName());
                }
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-snapshot")));
            }
        } else if (slot == 24) { // No
            // Cancel opens a new InvSeeGui for the same target rather than returning to an earlier
            // instance.
            player.closeInventory();
            // Return to InvSee GUI
            InvSeeGui invGui = new InvSeeGui(plugin, player, gui.getTarget());
            invGui.openInventory();
        }
    }

    /**
     * Slots are compared with configured positions in a fixed order: the inventory, ender chest,
     * restore, close and head buttons, then the content range, then armor and offhand. The first
     * match wins, so a button slot that also lies in the content range acts as a button. The
     * restore button counts only while the snapshot-system feature is on; when it is off, its slot
     * falls through to the later checks.
     */
    private void handleInvSeeGuiClick(InventoryClickEvent event, InvSeeGui gui, Player player, int slot) {
        // Handle button clicks
        if (slot == plugin.getPluginConfig().getInventoryButtonSlot()) {
            event.setCancelled(true);
            gui.switchToInventory();
        } else if (slot == plugin.getPluginConfig().getEnderChestButtonSlot()) {
            event.setCancelled(true);
            gui.switchToEnderChest();
        } else if (slot == plugin.getPluginConfig().getRestoreButtonSlot() && plugin.getPluginConfig().isFeatureEnabled("snapshot-system")) {
            event.setCancelled(true);
            // The snapshot is checked before the confirmation is built, so the confirmation is
            // never opened without one. The InvSee GUI is closed before the new screen opens.
            if (plugin.getSnapshotManager().hasSnapshot(gui.getTarget())) {
                player.closeInventory();
                RestoreConfirmGui restoreGui = new RestoreConfirmGui(plugin, player, gui.getTarget());
                restoreGui.openInventory();
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-snapshot")));
            }
        } else if (slot == plugin.getPluginConfig().getCloseButtonSlot()) {
            event.setCancelled(true);
            player.closeInventory();
        } else if (slot == plugin.getPluginConfig().getPlayerHeadSlot()) {
            event.setCancelled(true);
        }
        // Allow normal interactions in content area - let them complete, then update target
        else if (slot >= plugin.getPluginConfig().getContentSlotsStart() && slot <= plugin.getPluginConfig().getContentSlotsEnd()) {
            // Update target inventory on next tick to ensure the click has been processed
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                gui.updateTargetInventory();
            });
        }
        // Allow armor and offhand slot interactions (like real player inventory)
        else if (isArmorOrOffhandSlot(slot)) {
            // Update target inventory on next tick to ensure the click has been processed
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                gui.updateTargetInventory();
            });
        }
        // Cancel other interactions
        else {
            // Any slot outside the buttons and the editable ranges is locked.
            event.setCancelled(true);
        }
    }

    /**
     * Both ends of the armor range are inclusive. With armor configured as 36 to 39 and offhand as
     * 40, slots 36 through 40 return true and 41 returns false.
     */
    private boolean isArmorOrOffhandSlot(int slot) {
        int armorStart = plugin.getPluginConfig().getArmorSlotsStart();
        int armorEnd = plugin.getPluginConfig().getArmorSlotsEnd();
        int offhandSlot = plugin.getPluginConfig().getOffhandSlot();
        
        return (slot >= armorStart && slot <= armorEnd) || slot == offhandSlot;
    }

    /**
     * Dispatches on the GUI's current mode. In the armor and effects views every click is
     * cancelled, whether or not it hits slot 49, so their items never move.
     */
    private void handleInspectGuiClick(InventoryClickEvent event, InspectGui gui, Player player, int slot) {
        Player target = gui.getTarget();
        InspectGui.InspectMode mode = gui.getCurrentMode();
        
        if (mode == InspectGui.InspectMode.MAIN) {
            handleInspectMainClick(event, gui, player, slot, target);
        } else if (mode == InspectGui.InspectMode.ARMOR) {
            // In armor mode, only allow the back button (slot 49) to be clicked
            if (slot == 49) {
                event.setCancelled(true); // Cancel since we don't want items to be moved
                gui.backToMain();
            } else {
                // Cancel all other clicks - items should not move in any direction
                event.setCancelled(true);
            }
        } else if (mode == InspectGui.InspectMode.EFFECTS) {
            // In effects mode, only allow the back button (slot 49) to be clicked
            if (slot == 49) {
                event.setCancelled(true); // Cancel since we don't want items to be moved
                gui.backToMain();
            } else {
                // Cancel all other clicks - items should not move in any direction
                event.setCancelled(true);
            }
        }
    }

    /**
     * Button slots are read from the config by name and compared in this chain, so if two names
     * map to the same slot the earlier one wins. The armor and effects buttons switch the mode of
     * this same GUI instead of opening a new one.
     */
    private void handleInspectMainClick(InventoryClickEvent event, InspectGui gui, Player player, int slot, Player target) {
        // In main inspect mode, always cancel clicks on the inspect GUI
        event.setCancelled(true);
        
        if (slot == plugin.getPluginConfig().getInspectButtonSlot("inventory")) {
            if (player.hasPermission(plugin.getPluginConfig().getInvseePermission())) {
                player.closeInventory();
                // Open InvSee GUI for this player
                InvSeeGui invGui = new InvSeeGui(plugin, player, target);
                invGui.openInventory();
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("enderchest")) {
            if (player.hasPermission(plugin.getPluginConfig().getEnderseePermission())) {
                player.closeInventory();
                // Open InvSee GUI for this player's enderchest
                InvSeeGui invGui = new InvSeeGui(plugin, player, target);
                // Switching opens the ender chest view itself; opening it again would close it
                // first and release the GUI.
                invGui.switchToEnderChest();
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("enderchest-no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("armor")) {
            gui.showArmor();
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("effects")) {
            gui.showEffects();
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("teleport")) {
            // Unlike the player menu, teleporting from the inspect view leaves the GUI open.
            player.teleport(target.getLocation());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getPluginConfig().getMessage("teleport-success")));
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("freeze")) {
            // Same toggle as the player menu, but the confirmation is fixed text instead of the
            // configured freeze-success and unfreeze-success messages.
            if (player.hasPermission(plugin.getPluginConfig().getFreezePermission())) {
                if (plugin.getFreezeManager().isFrozen(target)) {
                    plugin.getFreezeManager().unfreezePlayer(target, player);
                    player.sendMessage(ChatColor.GREEN + "Player " + target.getName() + " has been unfrozen.");
                } else {
                    plugin.getFreezeManager().freezePlayer(target, player);
                    player.sendMessage(ChatColor.GREEN + "Player " + target.getName() + " has been frozen.");
                }
                gui.setupMainGui(); // Refresh the GUI to update the freeze button
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("clear-inventory")) {
            if (player.hasPermission(plugin.getPluginConfig().getClearInventoryPermission())) {
                showConfirmDialog(player, "clear-inventory", target);
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("clear-enderchest")) {
            if (player.hasPermission(plugin.getPluginConfig().getClearEnderChestPermission())) {
                showConfirmDialog(player, "clear-enderchest", target);
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("kill")) {
            if (player.hasPermission(plugin.getPluginConfig().getKillPermission())) {
                showConfirmDialog(player, "kill", target);
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("no-permission")));
            }
        } else if (slot == plugin.getPluginConfig().getInspectButtonSlot("back")) {
            player.closeInventory();
        }
    }

    /**
     * The action name is both the switch key in executeModerationAction and the log event name
     * checked there.
     */
    private void showConfirmDialog(Player player, String action, Player target) {
        // Execute the action directly without confirmation
        executeModerationAction(player, action, target);
    }
    
    /**
     * Unknown action names reach the default branch and do nothing. Each known action applies its
     * effect, notifies the target with a config message and the staff member with fixed text, then
     * logs only when logging is enabled both globally and for that same action name.
     */
    private void executeModerationAction(Player player, String action, Player target) {
        switch (action) {
            case "clear-inventory":
                target.getInventory().clear();
                target.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("inventory-cleared")));
                player.sendMessage(ChatColor.GREEN + "Cleared " + target.getName() + "'s inventory.");
                
                // Log the action
                if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("clear-inventory")) {
                    plugin.getLogManager().logAction(target.getUniqueId(), "Inventory cleared", player.getName());
                }
                break;
                
            case "clear-enderchest":
                target.getEnderChest().clear();
                target.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("enderchest-cleared")));
                player.sendMessage(ChatColor.GREEN + "Cleared " + target.getName() + "'s enderchest.");
                
                // Log the action
                if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("clear-enderchest")) {
                    plugin.getLogManager().logAction(target.getUniqueId(), "EnderChest cleared", player.getName());
                }
                break;
                
            case "kill":
                // Setting health to 0.0 kills the target; the config message is sent to the target
                // afterward.
                target.setHealth(0.0);
                target.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getMessage("player-killed")));
                player.sendMessage(ChatColor.GREEN + "Killed " + target.getName() + ".");
                
                // Log the action
                if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("kill")) {
                    plugin.getLogManager().logAction(target.getUniqueId(), "Player killed", player.getName());
                }
                break;

            default:
                break;
        }
    }
}
