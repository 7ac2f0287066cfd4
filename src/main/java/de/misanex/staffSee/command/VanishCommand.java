/*
 * Keeps an in-memory set of vanished player UUIDs and hides or reveals those players from others.
 * toggleVanish flips a player's membership, sets their "vanished" metadata to match and updates
 * visibility for everyone online. isVanished reads the set, onPlayerJoin and onPlayerQuit act on a
 * joining or quitting player, and saveVanishedPlayers and loadVanishedPlayers move the set to and
 * from vanished_players.yml in the plugin's data folder. Because the set belongs to this object,
 * every caller must use the same instance for the state to carry over.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Command to toggle vanish mode.
 */
public class VanishCommand implements CommandExecutor {

    private final StaffSee plugin;
    /**
     * Keyed by UUID, so any Player object for the same account finds its entry.
     */
    private final Set<UUID> vanishedPlayers = new HashSet<>();

    public VanishCommand(StaffSee plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("staffsee.vanish")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("no-permission")));
            return true;
        }

        toggleVanish(player);
        return true;
    }

    private void toggleVanish(Player player) {
        UUID uuid = player.getUniqueId();

        // Membership in the set, not the metadata, decides which way the toggle goes.
        if (vanishedPlayers.contains(uuid)) {
            // Unvanish
            vanishedPlayers.remove(uuid);
            // The metadata follows the set, so code that reads the player's "vanished" metadata
            // sees the same state; the value is tied to this plugin.
            player.setMetadata("vanished", new FixedMetadataValue(plugin, false));

            for (Player online : plugin.getServer().getOnlinePlayers()) {
                // Unvanishing shows the player to everyone online, including those who could
                // already see them.
                online.showPlayer(plugin, player);
            }

            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("unvanished")));
        } else {
            // Vanish
            vanishedPlayers.add(uuid);
            player.setMetadata("vanished", new FixedMetadataValue(plugin, true));

            for (Player online : plugin.getServer().getOnlinePlayers()) {
                // Holders of staffsee.vanish keep seeing the vanished player, and everyone else
                // has them hidden.
                if (!online.hasPermission("staffsee.vanish")) {
                    online.hidePlayer(plugin, player);
                }
            }

            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("vanished")));
        }
    }

    public boolean isVanished(Player player) {
        return vanishedPlayers.contains(player.getUniqueId());
    }

    /**
     * Hides a joining player who is already in the set from online players without
     * staffsee.vanish, and hides vanished online players from a joining player without it.
     */
    public void onPlayerJoin(Player player) {
        // Hide a joining vanished player from players without vanish permission
        if (isVanished(player)) {
            for (Player online : plugin.getServer().getOnlinePlayers()) {
                if (!online.hasPermission("staffsee.vanish")) {
                    online.hidePlayer(plugin, player);
                }
            }
        }

        // Hide players who are already vanished from a joining player without vanish permission
        if (!player.hasPermission("staffsee.vanish")) {
            for (Player online : plugin.getServer().getOnlinePlayers()) {
                if (isVanished(online)) {
                    player.hidePlayer(plugin, online);
                }
            }
        }
    }

    public void onPlayerQuit(Player player) {
        // Dropping the UUID on quit means a vanished player comes back visible, so they are shown
        // to everyone again, and any later save no longer lists them.
        if (vanishedPlayers.remove(player.getUniqueId())) {
            for (Player online : plugin.getServer().getOnlinePlayers()) {
                online.showPlayer(plugin, player);
            }
        }
    }

    /**
     * Save vanished players to a YAML file.
     */
    public void saveVanishedPlayers() {
        File file = new File(plugin.getDataFolder(), "vanished_players.yml");
        // The existing file is loaded first so its other keys are kept; only the vanished_players
        // list is replaced.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("vanished_players", vanishedPlayers.stream()
            .map(UUID::toString)
            .toList());

        try {
            config.save(file);
        } catch (IOException e) {
            // A failed write is logged and not rethrown, so the caller carries on.
            plugin.getLogger().severe("Failed to save vanished players: " + e.getMessage());
        }
    }

    /**
     * Load vanished players from the YAML file.
     */
    public void loadVanishedPlayers() {
        File file = new File(plugin.getDataFolder(), "vanished_players.yml");
        // A missing file leaves the set as it is.
        if (!file.exists()) {
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        List<String> uuidStrings = config.getStringList("vanished_players");

        // Entries are added to whatever the set already holds. A malformed string is logged and
        // skipped, so the remaining entries still load.
        for (String uuidString : uuidStrings) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                vanishedPlayers.add(uuid);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in vanished players file: " + uuidString);
            }
        }
    }
}
