/*
 * Routes every "/staffsee <sub> ..." call to its handler, prints a help list filtered by
 * permission and supplies tab completions. onCommand lower-cases the first word, checks the
 * permission tied to that subcommand, then passes the remaining words to the handler. Most
 * handlers are built new on each call, while vanish and spy go through instances held by the
 * plugin. history and log are answered here by handleHistory. sendMessage looks up a configured
 * message key and sends nothing when its text is empty. onTabComplete repeats the same subcommand
 * list and permission mapping for the first word, then suggests player names, gamemode digits or
 * speed values for later words.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Main command handler for /staffsee.
 */
public class StaffSeeMainCommand implements CommandExecutor, TabCompleter {

    private final StaffSee plugin;

    public StaffSeeMainCommand(StaffSee plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never prints the command's own usage text; a missing or
     * unknown subcommand shows the help list instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            showHelp(player);
            return true;
        }

        // Lower-casing makes "/staffsee FLY" act like "/staffsee fly", while the later words keep
        // their case.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "help":
                showHelp(player);
                break;

            case "invsee":
                if (!player.hasPermission("staffsee.invsee")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                // Arrays.copyOfRange drops the subcommand word, so "/staffsee invsee Steve" passes
                // ["Steve"], and "/staffsee invsee" alone passes an empty array rather than null.
                new InvSeeCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "freeze":
                if (!player.hasPermission("staffsee.freeze")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new FreezeCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "unfreeze":
                // Unfreeze is checked against the freeze node, so anyone allowed to freeze is also
                // allowed to unfreeze.
                if (!player.hasPermission("staffsee.freeze")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new UnfreezeCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "vanish":
                if (!player.hasPermission("staffsee.vanish")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                // Goes through the plugin's single VanishCommand because the set of vanished
                // players lives in that instance; a new instance would start with an empty set and
                // would always vanish the caller.
                plugin.getVanishCommand().onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "menu":
                if (!player.hasPermission("staffsee.menu")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new MenuCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "note":
                if (!player.hasPermission("staffsee.note")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new NoteCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "notes":
                // Reading notes uses the same node as writing a note.
                if (!player.hasPermission("staffsee.note")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new NotesCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "sc":
                if (!player.hasPermission("staffsee.staffchat")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new StaffChatCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "gm":
                if (!player.hasPermission("staffsee.gamemode")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new GamemodeCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "fly":
                if (!player.hasPermission("staffsee.fly")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                // FlyCommand checks staffsee.fly again itself, so a player reaching it has already
                // passed the same test.
                new FlyCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            case "speed":
                if (!player.hasPermission("staffsee.speed")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                new SpeedCommand(plugin).onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            // Both words need staffsee.history here, and log also needs staffsee.log inside
            // handleHistory. The full args array, subcommand included, is passed because
            // handleHistory reads the type from args[0].
            case "history":
            case "log":
                if (!player.hasPermission("staffsee.history")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                handleHistory(player, args);
                break;

            case "spy":
                if (!player.hasPermission("staffsee.spy")) {
                    sendMessage(player, "no-permission");
                    return true;
                }
                // Like vanish, spy is handled by the instance the plugin holds instead of a newly
                // built one.
                plugin.getSpyCommand().onCommand(player, command, label, Arrays.copyOfRange(args, 1, args.length));
                break;

            // An unknown subcommand shows the help list without any error line.
            default:
                showHelp(player);
                break;
        }

        return true;
    }

    /**
     * Takes the whole argument array, with args[0] as history or log and args[1] as the target
     * name. Any further words are ignored, so "/staffsee history Steve x" still works.
     */
    private void handleHistory(Player player, String[] args) {
        // Fewer than two words means no target name was given.
        if (args.length < 2) {
            sendMessage(player, "history-usage");
            return;
        }

        String type = args[0].toLowerCase();
        String playerName = args[1];

        if (!type.equals("history") && !type.equals("log")) {
            sendMessage(player, "history-usage");
            return;
        }

        // Only an online player resolves; any other name gives null and the player-not-found
        // message, with %player% replaced by the name as typed.
        Player target = plugin.getServer().getPlayer(playerName);
        if (target == null) {
            String msg = plugin.getPluginConfig().getMessage("player-not-found")
                .replace("%player%", playerName);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
            return;
        }

        if (type.equals("history")) {
            List<String> history = plugin.getLogManager().getFormattedHistory(target.getUniqueId());
            String header = plugin.getPluginConfig().getMessage("history-header")
                .replace("%player%", target.getName());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', header));

            // An empty list still prints the header first and then the no-history message.
            if (history.isEmpty()) {
                sendMessage(player, "no-history");
            } else {
                for (String entry : history) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', entry));
                }
            }
        } else { // log
            // The staffsee.log check comes after the target lookup, so an offline name is reported
            // before a missing log permission.
            if (!player.hasPermission("staffsee.log")) {
                sendMessage(player, "no-permission");
                return;
            }
            List<String> logs = plugin.getLogManager().getFormattedLogDump(target.getUniqueId());
            String header = plugin.getPluginConfig().getMessage("log-header")
                .replace("%player%", target.getName());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', header));

            if (logs.isEmpty()) {
                // An empty log reuses the no-history key.
                sendMessage(player, "no-history");
            } else {
                for (String entry : logs) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', entry));
                }
            }
        }
    }

    /**
     * Sends the help-header message, then one line for each subcommand whose node the player
     * holds. A player holding none sees only the header, or nothing if that message is empty.
     */
    private void showHelp(Player player) {
        sendMessage(player, "help-header");

        // Display help for all available commands (permission-aware)
        List<CommandInfo> commands = Arrays.asList(
            new CommandInfo("invsee <player>", "Open a GUI to view and edit a player's inventory, armor, and ender chest.", "staffsee.invsee"),
            new CommandInfo("freeze <player>", "Freeze a player in place, preventing movement and most actions.", "staffsee.freeze"),
            new CommandInfo("unfreeze <player>", "Unfreeze a previously frozen player.", "staffsee.freeze"),
            new CommandInfo("vanish", "Toggle invisibility mode, hiding you from other players and the player list.", "staffsee.vanish"),
            new CommandInfo("menu <player>", "Open an information menu for a player with quick action buttons.", "staffsee.menu"),
            new CommandInfo("note <player> <text>", "Add a moderation note to a player's record.", "staffsee.note"),
            new CommandInfo("notes <player>", "Display all notes associated with a player.", "staffsee.note"),
            new CommandInfo("sc <message>", "Send a message to staff chat.", "staffsee.staffchat"),
            new CommandInfo("gm <0|1|2|3>", "Change your gamemode (0=Survival, 1=Creative, 2=Adventure, 3=Spectator).", "staffsee.gamemode"),
            new CommandInfo("fly", "Toggle flight mode on or off.", "staffsee.fly"),
            new CommandInfo("speed <1-10>", "Set your movement speed (1=normal, 10=maximum).", "staffsee.speed"),
            new CommandInfo("history <player>", "View action history for a player.", "staffsee.history"),
            new CommandInfo("log <player>", "View detailed logs for a player.", "staffsee.log"),
            new CommandInfo("spy", "Toggle social spy mode to monitor private messages between players.", "staffsee.spy")
        );

        // Display each command if the player has permission
        for (CommandInfo cmd : commands) {
            if (player.hasPermission(cmd.permission)) {
                // After the & codes are translated, the fly entry reads "/staffsee fly" in yellow,
                // followed by " - Toggle flight mode on or off." in grey.
                String message = String.format("&e/staffsee %s &7- %s", cmd.syntax, cmd.description);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }

    /**
     * Helper class to store command information for help display.
     */
    private static class CommandInfo {
        /**
         * The syntax is printed after "/staffsee ", the description after the dash, and the
         * permission is the node the player must hold for the line to appear.
         */
        String syntax;
        String description;
        String permission;

        CommandInfo(String syntax, String description, String permission) {
            this.syntax = syntax;
            this.description = description;
            this.permission = permission;
        }
    }

    /**
     * Sends the message with & codes translated. A key whose configured text is empty sends
     * nothing, so a message can be silenced from the config.
     */
    private void sendMessage(Player player, String key) {
        String msg = plugin.getPluginConfig().getMessage(key);
        if (!msg.isEmpty()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
        }
    }

    /**
     * Returns an empty list instead of null when nothing matches, so the client gets no
     * suggestions instead of Bukkit's default list of player names.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // For the first word, subcommands that start with the typed text (ignoring case) are
        // offered if permitted. Typing "f" offers "freeze" and "fly" to a holder of both nodes,
        // and only "fly" if staffsee.freeze is missing.
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            // Non-players get nothing, because every permission check below needs a Player.
            if (!(sender instanceof Player)) {
                return completions;
            }
            Player player = (Player) sender;

            List<String> subcommands = Arrays.asList(
                "help", "invsee", "freeze", "unfreeze", "vanish", "menu", "note", "notes", "sc", "gm", "fly", "speed", "history", "log", "spy"
            );

            for (String sub : subcommands) {
                if (sub.startsWith(partial)) {
                    // Check permissions for each subcommand
                    boolean hasPermission = false;
                    // Mirrors the node mapping in onCommand, and "help" is always offered. A name
                    // missing from this switch would leave hasPermission false and never be
                    // suggested.
                    switch (sub) {
                        case "invsee":
                            hasPermission = player.hasPermission("staffsee.invsee");
                            break;
                        case "freeze":
                        case "unfreeze":
                            hasPermission = player.hasPermission("staffsee.freeze");
                            break;
                        case "vanish":
                            hasPermission = player.hasPermission("staffsee.vanish");
                            break;
                        case "menu":
                            hasPermission = player.hasPermission("staffsee.menu");
                            break;
                        case "note":
                        case "notes":
                            hasPermission = player.hasPermission("staffsee.note");
                            break;
                        case "sc":
                            hasPermission = player.hasPermission("staffsee.staffchat");
                            break;
                        case "gm":
                            hasPermission = player.hasPermission("staffsee.gamemode");
                            break;
                        case "fly":
                            hasPermission = player.hasPermission("staffsee.fly");
                            break;
                        case "speed":
                            hasPermission = player.hasPermission("staffsee.speed");
                            break;
                        case "history":
                        case "log":
                            // log is offered to anyone holding staffsee.history, the node
                            // onCommand checks first; staffsee.log is only tested once the command
                            // runs.
                            hasPermission = player.hasPermission("staffsee.history");
                            break;
                        case "help":
                            hasPermission = true;
                            break;
                        case "spy":
                            hasPermission = player.hasPermission("staffsee.spy");
                            break;
                    }
                    if (hasPermission) {
                        completions.add(sub);
                    }
                }
            }
        } else if (args.length > 1) {
            // Later words are completed against the subcommand's own arguments, and subArgs leaves
            // out the subcommand itself.
            String subCommand = args[0].toLowerCase();
            String[] subArgs = Arrays.copyOfRange(args, 1, args.length);

            // Subcommands absent from this switch, such as note, sc, fly, vanish and spy, return
            // an empty list, so "/staffsee note " suggests no names.
            switch (subCommand) {
                case "invsee":
                case "freeze":
                case "unfreeze":
                case "menu":
                case "notes":
                case "history":
                case "log":
                    // Complete player names
                    String partial = subArgs[subArgs.length - 1].toLowerCase();
                    // Completes the last typed word, in any position, against online player names
                    // ignoring case; "/staffsee invsee st" can offer "Steve".
                    for (Player player : plugin.getServer().getOnlinePlayers()) {
                        if (player.getName().toLowerCase().startsWith(partial)) {
                            completions.add(player.getName());
                        }
                    }
                    break;

                case "gm":
                    // Digits are offered only for the first argument; any later word gets no
                    // suggestions.
                    if (subArgs.length == 1) {
                        partial = subArgs[0].toLowerCase();
                        for (String mode : Arrays.asList("0", "1", "2", "3")) {
                            if (mode.startsWith(partial)) {
                                completions.add(mode);
                            }
                        }
                    }
                    break;

                case "speed":
                    if (subArgs.length == 1) {
                        partial = subArgs[0].toLowerCase();
                        // Matching on the decimal string means typing "1" offers both "1" and
                        // "10".
                        for (int i = 1; i <= 10; i++) {
                            String speed = String.valueOf(i);
                            if (speed.startsWith(partial)) {
                                completions.add(speed);
                            }
                        }
                    }
                    break;
            }
        }

        return completions;
    }
}
