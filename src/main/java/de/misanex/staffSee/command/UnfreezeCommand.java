/*
 * "/staffsee unfreeze <player>": lifts the freeze through the freeze manager and confirms it.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;

/**
 * Command to unfreeze a player.
 */
public class UnfreezeCommand extends PlayerCommand {

    public UnfreezeCommand(StaffSee plugin) {
        super(plugin, "staffsee.freeze");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "unfreeze-usage");
        if (target != null) {
            plugin.getFreezeManager().unfreezePlayer(target, player);
            send(player, message("unfreeze-success").replace("%player%", target.getName()));
        }
    }
}
