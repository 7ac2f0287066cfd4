/*
 * Stand-in for the Bukkit API's PluginManager: finds a listener's @EventHandler methods and calls
 * those that take an event, in priority order, skipping ignoreCancelled handlers for a cancelled event.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    /**
     * The plugin is ignored; Bukkit refuses one that is not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                || handler.info().ignoreCancelled() && event.isCancelled()) {
                continue;
            }
            // A handler's exception is rethrown here, while Bukkit logs it and calls the next
            // handler.
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
