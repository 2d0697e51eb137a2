// Part of the stand-in for the Minecraft server (see shared HOST.md): not the product.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** Registered event handlers, called by priority, in registration order within one priority. */
public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation, JavaPlugin plugin) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods, inherited ones included, are found here, while Bukkit also
        // registers a listener's non-public declared handler methods.
        Arrays.stream(listener.getClass().getMethods()).sorted(Comparator.comparing(Method::getName)).forEach(m -> {
            EventHandler annotation = m.getAnnotation(EventHandler.class);
            if (annotation != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, m, annotation, plugin));
            }
        });
        handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            Class<?> type = h.method().getParameterTypes()[0];
            if (!type.isInstance(event) || listOf(type) != listOf(event.getClass())) continue;
            if (h.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The event type whose handler list a type uses: its own, but these two share their superclass's, as on the real server. */
    private static Class<?> listOf(Class<?> type) {
        return type == CraftItemEvent.class || type == EntityDamageByEntityEvent.class ? type.getSuperclass() : type;
    }

    public void disablePlugin(JavaPlugin plugin) {
        // Only the plugin's handlers are removed; Bukkit's disablePlugin also calls onDisable,
        // cancels the plugin's tasks and marks it disabled.
        handlers.removeIf(h -> h.plugin() == plugin);
    }
}
