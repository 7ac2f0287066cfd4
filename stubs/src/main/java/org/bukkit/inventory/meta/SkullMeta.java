/* Stand-in for the Bukkit API's SkullMeta: a player head's meta, with the player whose head it is. */
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {
    private Player owner;

    public boolean setOwningPlayer(Player owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return (owner != null ? " of " + owner.getName() : "") + super.toString();
    }
}
