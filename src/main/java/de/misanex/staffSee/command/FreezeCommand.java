/*
 * "/staffsee freeze <player>": freezes the target through the freeze manager and confirms it.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;

/**
 * Command to freeze a player.
 */
public class FreezeCommand extends PlayerCommand {

    public FreezeCommand(StaffSee plugin) {
        super(plugin, "staffsee.freeze");
    }

    @Override
    protected void run(Player player, String[] args) {
        Player target = findTarget(player, args, "freeze-usage");
        if (target != null) {
            plugin.getFreezeManager().freezePlayer(target, player);
            send(player, message("freeze-success").replace("%player%", target.getName()));
        }
    }
}
