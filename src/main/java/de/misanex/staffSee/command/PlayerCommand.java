/*
 * The shape that the command classes built by StaffSeeMainCommand share, after FlyCommand: players
 * only, the permission node checked again here, messages from the config with & codes translated,
 * and the lookup of an online target named by the first word.
 */
package de.misanex.staffSee.command;

import de.misanex.staffSee.StaffSee;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Base of the commands that a player runs with one permission node.
 */
public abstract class PlayerCommand implements CommandExecutor {

    protected final StaffSee plugin;
    private final String permission;

    protected PlayerCommand(StaffSee plugin, String permission) {
        this.plugin = plugin;
        this.permission = permission;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission(permission)) {
            send(player, message("no-permission"));
            return true;
        }

        run(player, args);
        return true;
    }

    /**
     * Runs the command for a player who holds the node; args are the words after the subcommand.
     */
    protected abstract void run(Player player, String[] args);

    /**
     * The online player named by the first word, or null once the usage line (no name given) or
     * player-not-found (nobody of that name online) has been sent.
     */
    protected Player findTarget(Player player, String[] args, String usageKey) {
        if (args.length == 0) {
            send(player, message(usageKey));
            return null;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            send(player, message("player-not-found").replace("%player%", args[0]));
        }
        return target;
    }

    protected String message(String key) {
        return plugin.getPluginConfig().getMessage(key);
    }

    protected void send(Player player, String message) {
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
