/*
 * Stand-in for the Bukkit API's Material: the item types that the plug-in names, and a few more for
 * the console's item verb.
 */
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLAZE_ROD, BOOK, CHEST, CLOCK, DIAMOND, DIAMOND_CHESTPLATE, DIAMOND_HELMET,
    DIAMOND_SWORD, ENDER_CHEST, ENDER_PEARL, GREEN_WOOL, ICE, LAVA_BUCKET, PAPER, PLAYER_HEAD, POTION,
    RED_WOOL, REDSTONE, SHIELD, STONE, WRITABLE_BOOK;

    public boolean isAir() {
        return this == AIR;
    }
}
