/* Stand-in for the Bukkit API's BossBar: a bar shown to the players added to it until removed. */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final String title;
    private final BarColor color;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1.0;

    /**
     * The style is dropped in this stub, unlike Bukkit's boss bar, whose getStyle returns it.
     */
    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
    }

    public void addPlayer(Player player) {
        players.add(player);
        player.getBossBars().add(this);
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void removeAll() {
        players.forEach(player -> player.getBossBars().remove(this));
        players.clear();
    }

    @Override
    public String toString() {
        return title + " (" + color + ", " + progress + ")";
    }
}
