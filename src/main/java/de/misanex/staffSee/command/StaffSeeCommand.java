/*
 * Shows a staff member either the action history or the full log dump of an online player, through
 * "/staffsee history <player>" or "/staffsee log <player>". onCommand checks that the sender is a
 * player with the configured history permission, requires exactly two arguments, resolves the
 * target, then hands off to showHistory or showLog; log also needs the configured log permission.
 * Both display methods fetch preformatted lines from the log manager by the target's UUID and send
 * a header with %player% filled in. Every line has its & colour codes translated before it is
 * sent.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command to view player history and logs.
 */
public class StaffSeeCommand implements CommandExecutor {

    private final StaffSee plugin;

    public StaffSeeCommand(StaffSee plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        // The configured history permission gates both subcommands, and log adds a second check
        // further down.
        if (!player.hasPermission(plugin.getPluginConfig().getHistoryPermission())) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("no-permission")));
            return true;
        }

        // Exactly two words are required, so "/staffsee log Steve extra" gets the usage line
        // instead of the extra word being ignored.
        if (args.length != 2) {
            player.sendMessage(ChatColor.RED + "Usage: /staffsee <history|log> <player>");
            return true;
        }

        String subCommand = args[0].toLowerCase();
        String targetName = args[1];
        // The target is resolved before the subcommand is checked, so "/staffsee foo Steve" with
        // Steve offline reports player-not-found rather than usage.
        Player target = Bukkit.getPlayer(targetName);

        if (target == null) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("player-not-found")
                    .replace("%player%", targetName)));
            return true;
        }

        switch (subCommand) {
            case "history":
                showHistory(player, target);
                break;
            case "log":
                if (player.hasPermission(plugin.getPluginConfig().getLogPermission())) {
                    showLog(player, target);
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        plugin.getPluginConfig().getMessage("no-permission")));
                }
                break;
            default:
                player.sendMessage(ChatColor.RED + "Usage: /staffsee <history|log> <player>");
                break;
        }

        return true;
    }

    private void showHistory(Player player, Player target) {
        List<String> history = plugin.getLogManager().getFormattedHistory(target.getUniqueId());

        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("history-header")
                .replace("%player%", target.getName())));

        // An empty history still shows the header, followed by the no-history message.
        if (history.isEmpty()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("no-history")));
        } else {
            for (String entry : history) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', entry));
            }
        }
    }

    /**
     * Same layout as showHistory, but the lines come from the log manager's full log dump for the
     * target's UUID and the header uses the log-header key.
     */
    private void showLog(Player player, Player target) {
        List<String> log = plugin.getLogManager().getFormattedLogDump(target.getUniqueId());

        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getMessage("log-header")
                .replace("%player%", target.getName())));

        // An empty log reuses the no-history key, so both views show the same text when there is
        // nothing to list.
        if (log.isEmpty()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getPluginConfig().getMessage("no-history")));
        } else {
            for (String entry : log) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', entry));
            }
        }
    }
}
