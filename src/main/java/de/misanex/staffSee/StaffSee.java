/*
 * Starts and stops the plugin. onEnable reads the config first and returns there when the config
 * disables the plugin. Otherwise it builds the managers and the shared vanish, spy and
 * chat-listener instances, loads their stored state, and then registers the commands and
 * listeners, which reach those instances back through the getters. Saving goes through one method,
 * which the optional repeating task and shutdown both call, so logs, frozen players and vanished
 * players are written together. While the config keeps the plugin disabled, every getter except
 * getPluginConfig returns null.
 */
package de.misanex.staffSee;

import de.misanex.staffSee.command.SpyCommand;
import de.misanex.staffSee.command.StaffChatCommand;
import de.misanex.staffSee.command.StaffSeeMainCommand;
import de.misanex.staffSee.command.VanishCommand;
import de.misanex.staffSee.listener.AsyncPlayerChatListener;
import de.misanex.staffSee.listener.BlockBreakListener;
import de.misanex.staffSee.listener.BlockPlaceListener;
import de.misanex.staffSee.listener.EntityDamageListener;
import de.misanex.staffSee.listener.InventoryClickListener;
import de.misanex.staffSee.listener.InventoryCloseListener;
import de.misanex.staffSee.listener.InventoryDragListener;
import de.misanex.staffSee.listener.PlayerInteractListener;
import de.misanex.staffSee.listener.PlayerJoinListener;
import de.misanex.staffSee.listener.PlayerMoveListener;
import de.misanex.staffSee.listener.PlayerQuitListener;
import de.misanex.staffSee.listener.PrivateMessageListener;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: builds the config, the managers and the single vanish, spy and chat
 * instances, wires the commands and listeners, and loads and saves the logs, frozen and vanished
 * players.
 */
public class StaffSee extends JavaPlugin {

    private Config pluginConfig;
    /**
     * These stay null when onEnable returns early, and onDisable tests logManager for that case.
     */
    private FreezeManager freezeManager;
    private LogManager logManager;
    private SnapshotManager snapshotManager;
    private VanishCommand vanishCommand;
    private SpyCommand spyCommand;
    private AsyncPlayerChatListener asyncPlayerChatListener;

    @Override
    public void onEnable() {
        pluginConfig = new Config(this);
        // With enabled: false nothing else starts: no commands, listeners, loading or saving.
        if (!pluginConfig.isEnabled()) {
            getLogger().info("StaffSee is disabled in config.yml.");
            return;
        }

        // Each of these exists before any command or listener is registered, because the handlers
        // reach them only through the plugin's getters.
        freezeManager = new FreezeManager(this);
        logManager = new LogManager(this);
        snapshotManager = new SnapshotManager();
        vanishCommand = new VanishCommand(this);
        spyCommand = new SpyCommand(this);
        asyncPlayerChatListener = new AsyncPlayerChatListener(this);

        // Stored state is loaded before registration, so no command or event handler runs before
        // the loaded logs, frozen players and vanished players are in place.
        logManager.loadLogs();
        freezeManager.loadFrozenPlayers();
        vanishCommand.loadVanishedPlayers();

        // One object answers both execution and tab completion for /staffsee.
        StaffSeeMainCommand mainCommand = new StaffSeeMainCommand(this);
        getCommand("staffsee").setExecutor(mainCommand);
        getCommand("staffsee").setTabCompleter(mainCommand);
        // The chat listener reads the staff chat toggle back through this registered executor.
        getCommand("sc").setExecutor(new StaffChatCommand(this));

        PluginManager pluginManager = getServer().getPluginManager();
        // This is the same listener object that NoteCommand reaches through
        // getAsyncPlayerChatListener, so a pending note request it records is seen by the chat
        // handler.
        pluginManager.registerEvents(asyncPlayerChatListener, this);
        pluginManager.registerEvents(new BlockBreakListener(this), this);
        pluginManager.registerEvents(new BlockPlaceListener(this), this);
        pluginManager.registerEvents(new EntityDamageListener(this), this);
        pluginManager.registerEvents(new InventoryClickListener(this), this);
        pluginManager.registerEvents(new InventoryCloseListener(this), this);
        pluginManager.registerEvents(new InventoryDragListener(this), this);
        pluginManager.registerEvents(new PlayerInteractListener(this), this);
        pluginManager.registerEvents(new PlayerJoinListener(this), this);
        pluginManager.registerEvents(new PlayerMoveListener(this), this);
        pluginManager.registerEvents(new PlayerQuitListener(this), this);
        // The listener gets the same SpyCommand whose set the spy toggle fills, so /staffsee spy
        // changes who receives the relayed messages.
        pluginManager.registerEvents(new PrivateMessageListener(this, spyCommand), this);

        if (pluginConfig.isAutoSaveEnabled()) {
            // The interval is in minutes and the scheduler counts ticks, 20 to the second.
            long period = pluginConfig.getAutoSaveInterval() * 60L * 20L;
            // With an interval of 5, the period is 5 * 60 * 20 = 6000 ticks, and the first save
            // also waits one full period.
            getServer().getScheduler().runTaskTimer(this, this::saveData, period, period);
        }
    }

    @Override
    public void onDisable() {
        // Nothing was loaded when the config kept the plugin from starting, so nothing is saved.
        if (logManager != null) {
            saveData();
        }
    }

    /**
     * Runs only from the autosave task and from onDisable. Both are reached only after onEnable
     * passed the config check, so the three objects are set.
     */
    private void saveData() {
        logManager.saveLogs();
        freezeManager.saveFrozenPlayers();
        vanishCommand.saveVanishedPlayers();
    }

    public Config getPluginConfig() {
        return pluginConfig;
    }

    public FreezeManager getFreezeManager() {
        return freezeManager;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public SnapshotManager getSnapshotManager() {
        return snapshotManager;
    }

    public VanishCommand getVanishCommand() {
        return vanishCommand;
    }

    public SpyCommand getSpyCommand() {
        return spyCommand;
    }

    public AsyncPlayerChatListener getAsyncPlayerChatListener() {
        return asyncPlayerChatListener;
    }
}
