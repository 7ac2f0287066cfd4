/*
 * Stand-in for the game server behind the Bukkit API: it loads and enables one plug-in as a server
 * does (plugin.yml, main class, data folder), keeps the online players and the plug-in's commands,
 * dispatches events and chat, and runs the tick scheduler. What players are sent goes to the output,
 * behind their name, with colour codes shown as '&' codes.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Consumer<String> output;
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public Server(Consumer<String> output) {
        this.output = output;
        Bukkit.setServer(this);
    }

    public void print(String text) {
        output.accept(text.replace(ChatColor.COLOR_CHAR, '&'));
    }

    /**
     * Loads the plug-in from a jar or a class folder: reads its plugin.yml, registers its commands,
     * creates its main class with the data folder plugins/NAME, and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File path, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared =
            (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, info) ->
            commands.put(name, new PluginCommand(name, info == null ? null : (String) info.get("usage"))));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in, as a server does when it stops, and ends its tasks. */
    public void disable() {
        plugin.onDisable();
        scheduler.cancelTasks();
    }

    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        players.remove(player.getName().toLowerCase());
    }

    /** A command line without its slash: a player's passes the preprocess event first. */
    public void dispatch(CommandSender sender, String line) {
        if (sender instanceof Player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, "/" + line);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return;
            }
        }
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage());
        }
    }

    /** Chat: the chat event first, then, unless cancelled, the line to everyone online. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (Player online : getOnlinePlayers()) {
                online.sendMessage("<" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    /** Completes a command line without its slash; the last word may be empty. */
    public List<String> tabComplete(Player player, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null || words.length < 2) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(player, command, words[0],
            Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        scheduler.tick();
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }
}
