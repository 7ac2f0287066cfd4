/* Stand-in for the Bukkit API's PotionEffectType: the effects the plug-in names, and speed. */
package org.bukkit.potion;

public enum PotionEffectType {
    SLOWNESS, JUMP_BOOST, SPEED;

    public String getName() {
        return name();
    }
}
