/*
 * "/staffsee spy": toggles the sender in the set of spies to whom the private message listener
 * relays private messages. The plugin holds the one instance, so the set lives as long as it does.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Command to toggle social spy mode.
 */
public class SpyCommand extends PlayerCommand {

    private final Set<UUID> spyingPlayers = new HashSet<>();

    public SpyCommand(StaffSee plugin) {
        super(plugin, "staffsee.spy");
    }

    @Override
    protected void run(Player player, String[] args) {
        if (spyingPlayers.remove(player.getUniqueId())) {
            send(player, message("spy-disabled"));
        } else {
            spyingPlayers.add(player.getUniqueId());
            send(player, message("spy-enabled"));
        }
    }

    public Set<UUID> getSpyingPlayers() {
        return spyingPlayers;
    }
}
