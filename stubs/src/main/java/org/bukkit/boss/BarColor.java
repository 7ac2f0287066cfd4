/* Stand-in for the Bukkit API's BarColor: the colours a boss bar may take. */
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
