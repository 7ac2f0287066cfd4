/* Stand-in for the Bukkit API's Event; here every event carries the cancelled flag of Cancellable. */
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
