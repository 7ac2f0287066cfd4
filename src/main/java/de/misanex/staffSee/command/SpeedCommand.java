/*
 * "/staffsee speed <1-10>": sets the sender's fly speed while flying, else the walk speed. 1 is the
 * normal speed (walk 0.2, fly 0.1), 10 the maximum 1.0, with even steps between.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import org.bukkit.entity.Player;

/**
 * Command to change the sender's movement speed.
 */
public class SpeedCommand extends PlayerCommand {

    public SpeedCommand(StaffSee plugin) {
        super(plugin, "staffsee.speed");
    }

    @Override
    protected void run(Player player, String[] args) {
        int speed = args.length == 1 && args[0].matches("\\d{1,2}") ? Integer.parseInt(args[0]) : 0;
        if (speed < 1 || speed > 10) {
            send(player, message("speed-usage"));
            return;
        }

        if (player.isFlying()) {
            player.setFlySpeed(scale(0.1, speed));
        } else {
            player.setWalkSpeed(scale(0.2, speed));
        }
        send(player, message("speed-set").replace("%speed%", args[0]));
    }

    private static float scale(double normal, int speed) {
        return (float) (normal + (1.0 - normal) * (speed - 1) / 9);
    }
}
