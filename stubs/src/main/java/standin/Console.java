/*
 * The stand-in server's console: loads the plug-in jar named on the command line into a stand-in
 * Server (data in plugins/NAME under the working folder), reads lines from standard input and acts
 * them out as players, printing what each player is sent behind their name. "stop" or the end of
 * the input disables the plug-in. Every line passes one server tick; blank lines and lines that
 * start with # are skipped.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar bukkit-standin-1.0.jar PLUGIN.jar < lines");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(System.out::println);
        server.load(new File(args[0]), new File("plugins"));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            try {
                running = console.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.disable();
    }

    /** Acts out one line, then passes a tick; false on stop. A mistake in the line is printed behind "!". */
    public boolean run(String line) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return true;
        }
        String[] words = text.split("\\s+");
        try {
            if (!act(words, text)) {
                return false;
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("! " + (e instanceof IndexOutOfBoundsException ? "Missing words: " + text : e.getMessage()));
        }
        server.tick();
        return true;
    }

    private boolean act(String[] words, String text) {
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "quit" -> server.quit(player(words[1]));
            case "item" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[3].toUpperCase()),
                    words.length > 4 ? Integer.parseInt(words[4]) : 1);
                if (words.length > 5) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest(text, 5)));
                    item.setItemMeta(meta);
                }
                player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), item);
            }
            case "say" -> {
                String said = words.length > 2 ? rest(text, 2) : "";
                if (said.startsWith("/")) {
                    server.dispatch(player(words[1]), said.substring(1));
                } else {
                    server.chat(player(words[1]), said);
                }
            }
            case "console" -> server.dispatch(server.getConsoleSender(), rest(text, 1).replaceFirst("^/", ""));
            case "tab" -> server.print("[" + words[1] + "] tab: "
                + server.tabComplete(player(words[1]), rest(text, 2).replaceFirst("^/", "")));
            case "rightclick" -> {
                // As a client does, the main hand is tried first, then the off hand.
                call(new PlayerInteractEntityEvent(player(words[1]), player(words[2]), EquipmentSlot.HAND),
                    words[1] + " right-clicked " + words[2]);
                call(new PlayerInteractEntityEvent(player(words[1]), player(words[2]), EquipmentSlot.OFF_HAND),
                    words[1] + " right-clicked " + words[2] + " with the off hand");
            }
            case "attack" -> {
                Player target = player(words[2]);
                if (call(new EntityDamageByEntityEvent(player(words[1]), target), words[1] + " hit " + words[2])) {
                    // Each hit takes exactly one health point, whereas a Bukkit damage event
                    // carries its own damage amount.
                    target.setHealth(target.getHealth() - 1);
                }
            }
            case "move" -> player(words[1]).move(new Location(Double.parseDouble(words[2]),
                Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "break" -> call(new BlockBreakEvent(player(words[1])), words[1] + " broke a block");
            case "place" -> call(new BlockPlaceEvent(player(words[1])), words[1] + " placed a block");
            case "effect" -> player(words[1]).addPotionEffect(new PotionEffect(
                PotionEffectType.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]) * 20,
                Integer.parseInt(words[4]), false, true, true));
            case "click" -> player(words[1]).click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            case "drag" -> player(words[1]).drag(Arrays.stream(words, 2, words.length).map(Integer::valueOf)
                .collect(Collectors.toCollection(LinkedHashSet::new)));
            case "close" -> player(words[1]).closeInventory();
            case "look" -> server.print(player(words[1]).look());
            case "tick" -> {
                // The line's own tick is the last of them.
                for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                    server.tick();
                }
            }
            case "stop" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("Unknown verb: " + words[0]);
        }
        return true;
    }

    /** Fires the event and prints what came of it; true when it was not cancelled. */
    private boolean call(Event event, String done) {
        server.getPluginManager().callEvent(event);
        server.print("* " + done + (event.isCancelled() ? ": cancelled" : ""));
        return !event.isCancelled();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private static String rest(String text, int skipped) {
        return text.split("\\s+", skipped + 1)[skipped];
    }
}
