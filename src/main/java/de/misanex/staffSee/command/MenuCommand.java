/*
 * "/staffsee menu <player>": opens the player menu GUI on the target.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;
import de.misanex.staffSee.gui.PlayerMenuGui;

import org.bukkit.entity.Player;

/**
 * Command to open the player menu.
 */
public class MenuCommand extends PlayerCommand {

    public MenuCommand(StaffSee plugin) {
        super(plugin, "staffsee.menu");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "menu-usage");
        if (target != null) {
            new PlayerMenuGui(plugin, player, target).openInventory();
        }
    }
}
