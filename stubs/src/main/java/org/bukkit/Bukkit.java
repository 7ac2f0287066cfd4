/*
 * Stand-in for the Bukkit API's static entry point: hands the calls that the plug-in makes on to
 * the one running stand-in Server.
 */
package org.bukkit;

import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /** The holder is not kept: nothing here reads it. */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color, style);
    }
}
