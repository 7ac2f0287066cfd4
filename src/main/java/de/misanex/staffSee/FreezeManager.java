/*
 * Tracks which players are frozen, by UUID in memory, and applies or removes the side effects that
 * go with it. freezePlayer adds the UUID, then, depending on config flags, attaches a boss bar and
 * starts a repeating title task, applies slowness and jump-boost effects, and logs; unfreezePlayer
 * undoes each of these in turn. The movement and can* methods combine the frozen set with
 * per-action config flags. saveFrozenPlayers and loadFrozenPlayers persist only the UUID set to
 * frozen_players.yml.
 */
package de.misanex.staffSee;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

public class FreezeManager {
    private final StaffSee plugin;
    /**
     * The frozen set decides isFrozen; the boss bar and task maps only hold entries created while
     * that player was frozen with the matching config flag on.
     */
    private final Set<UUID> frozenPlayers = new HashSet<>();
    private final Map<UUID, BossBar> playerBossBars = new HashMap<>();
    private final Map<UUID, BukkitTask> playerTitleTasks = new HashMap<>();

    public FreezeManager(StaffSee plugin) {
        this.plugin = plugin;
    }

    public boolean isFrozen(Player player) {
        return frozenPlayers.contains(player.getUniqueId());
    }

    public void freezePlayer(Player player, Player staff) {
        // Returning early keeps freezing idempotent: a second call creates no extra boss bar,
        // title task or log line.
        if (isFrozen(player)) return;

        frozenPlayers.add(player.getUniqueId());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getMessage("frozen")));

        // BossBar
        if (plugin.getPluginConfig().isFreezeBossbarShown()) {
            BossBar bossBar = Bukkit.createBossBar(
                ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getFreezeBossbarTitle()),
                BarColor.valueOf(plugin.getPluginConfig().getFreezeBossbarColor()),
                BarStyle.SOLID
            );
            bossBar.addPlayer(player);
            // A progress of 1.0 shows the bar completely filled.
            bossBar.setProgress(1.0);
            playerBossBars.put(player.getUniqueId(), bossBar);
        }

        // Title task
        if (plugin.getPluginConfig().isFreezeTitleShown()) {
            startFrozenTitleTask(player);
        }

        // Apply effects for enhanced freeze
        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, Integer.MAX_VALUE, 127, false, false, false));
        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, Integer.MAX_VALUE, 128, false, false, false));

        if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("freeze")) {
            // A null staff player, as passed by onPlayerQuit, is logged as "Console".
            plugin.getLogger().info("Player " + player.getName() + " frozen by " + (staff != null ? staff.getName() : "Console"));
        }
    }

    private void startFrozenTitleTask(Player player) {
        // Cancelling any earlier task first prevents two timers sending titles to the same player.
        BukkitTask existingTask = playerTitleTasks.get(player.getUniqueId());
        if (existingTask != null) {
            existingTask.cancel();
        }

        // Runs on the main thread with no delay and repeats every 40 ticks; the task never cancels
        // itself, only unfreezePlayer stops it.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Config values are read on each run, so a reload changes the title from the next
            // repeat onward.
            if (player.isOnline() && isFrozen(player)) {
                player.sendTitle(
                    ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getFreezeTitleTitle()),
                    ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getFreezeTitleSubtitle()),
                    plugin.getPluginConfig().getFreezeTitleFadeIn(),
                    plugin.getPluginConfig().getFreezeTitleStay(),
                    plugin.getPluginConfig().getFreezeTitleFadeOut()
                );
            }
        }, 0L, 40L); // Every 2 seconds
        playerTitleTasks.put(player.getUniqueId(), task);
    }

    public void unfreezePlayer(Player player, Player staff) {
        // A player who is not frozen keeps any slowness or jump boost they have from elsewhere,
        // because this return comes before the effects are removed.
        if (!isFrozen(player)) return;

        frozenPlayers.remove(player.getUniqueId());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getMessage("unfrozen")));

        // Remove BossBar
        BossBar bossBar = playerBossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            bossBar.removeAll();
        }

        // Cancel title task
        BukkitTask titleTask = playerTitleTasks.remove(player.getUniqueId());
        if (titleTask != null) {
            titleTask.cancel();
        }

        // Remove effects
        player.removePotionEffect(PotionEffectType.SLOWNESS);
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);

        if (plugin.getPluginConfig().isLoggingEnabled() && plugin.getPluginConfig().isLogEventEnabled("unfreeze")) {
            plugin.getLogger().info("Player " + player.getName() + " unfrozen by " + (staff != null ? staff.getName() : "Console"));
        }
    }

    public void handleMovement(Player player) {
        if (!isFrozen(player)) return;

        if (plugin.getPluginConfig().isFreezeMovementPrevented()) {
            // Teleport to the current location to stop movement
            player.teleport(player.getLocation());
        }
    }

    public boolean canBreakBlocks(Player player) {
        // True unless the player is frozen and the block-breaking flag is on; e.g. a frozen player
        // with prevent-block-breaking set to false may still break blocks.
        return !isFrozen(player) || !plugin.getPluginConfig().isFreezeBlockBreakingPrevented();
    }

    public boolean canPlaceBlocks(Player player) {
        return !isFrozen(player) || !plugin.getPluginConfig().isFreezeBlockPlacingPrevented();
    }

    public boolean canAttack(Player player) {
        return !isFrozen(player) || !plugin.getPluginConfig().isFreezeAttackingPrevented();
    }

    public void onPlayerQuit(Player player) {
        // Remove freeze state when player quits
        unfreezePlayer(player, null);
    }

    public void saveFrozenPlayers() {
        File file = new File(plugin.getDataFolder(), "frozen_players.yml");
        // loadConfiguration yields an empty configuration when the file is missing, so the first
        // save creates the file.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Written as a list of UUID strings; set iteration order is unspecified, so the list order
        // can change between saves.
        config.set("frozen_players", frozenPlayers.stream().map(UUID::toString).toList());
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save frozen players: " + e.getMessage());
        }
    }

    public void loadFrozenPlayers() {
        File file = new File(plugin.getDataFolder(), "frozen_players.yml");
        // Without a file nothing is loaded and the frozen set stays as it is.
        if (!file.exists()) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        List<String> uuidStrings = config.getStringList("frozen_players");
        for (String uuidString : uuidStrings) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                // Only the UUID set is filled; no boss bar, title task or potion effect is created
                // here.
                frozenPlayers.add(uuid);
            } catch (IllegalArgumentException e) {
                // A malformed entry is logged and skipped; the remaining entries still load.
                plugin.getLogger().warning("Invalid UUID in frozen players file: " + uuidString);
            }
        }
    }
}
