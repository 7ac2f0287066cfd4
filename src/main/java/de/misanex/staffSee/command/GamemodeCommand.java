/*
 * "/staffsee gm <0|1|2|3>": sets the sender's own game mode to survival, creative, adventure or
 * spectator.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Command to change the sender's game mode.
 */
public class GamemodeCommand extends PlayerCommand {

    /**
     * The mode for each number, in the order of the numbers.
     */
    private static final List<GameMode> MODES =
        List.of(GameMode.SURVIVAL, GameMode.CREATIVE, GameMode.ADVENTURE, GameMode.SPECTATOR);

    public GamemodeCommand(StaffSee plugin) {
        super(plugin, "staffsee.gamemode");
    }

    @Override
    protected void run(Player player, String[] args) {
        int index = args.length == 1 ? List.of("0", "1", "2", "3").indexOf(args[0]) : -1;
        if (index < 0) {
            send(player, message("gamemode-usage"));
            return;
        }

        player.setGameMode(MODES.get(index));
        send(player, message("gamemode-changed").replace("%mode%", MODES.get(index).name().toLowerCase()));
    }
}
