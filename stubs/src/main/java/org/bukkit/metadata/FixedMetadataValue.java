/* Stand-in for the Bukkit API's FixedMetadataValue: a value a plug-in attaches to a player. */
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
