// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: the plug-ins, and the @EventHandler methods it calls for each event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();
    /** Handlers by the HandlerList of their event class, in priority order. */
    private final Map<HandlerList, List<Handler>> handlers = new IdentityHashMap<>();

    private static final class Handler {
        final Listener listener;
        final Method method;
        final EventHandler annotation;
        final Plugin plugin;

        Handler(Listener listener, Method method, EventHandler annotation, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
            this.plugin = plugin;
        }
    }

    public Plugin getPlugin(String name) {
        for (Plugin p : plugins) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin p = getPlugin(name);
        return p != null && p.isEnabled();
    }

    /** Adds the plug-in (if new) and enables it. */
    public void enablePlugin(Plugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Only clears the enabled flag; Bukkit's disablePlugin also cancels the plug-in's tasks and
     * unregisters its listeners, which stay registered here.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /** Registers every @EventHandler method of the listener (private ones too). */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException when the plug-in is not enabled; this stub
        // registers the handlers anyway.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler annotation = m.getAnnotation(EventHandler.class);
            if (annotation == null || m.isBridge() || m.isSynthetic() || m.getParameterTypes().length != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                continue;
            }
            m.setAccessible(true);
            HandlerList key = handlerList(m.getParameterTypes()[0]);
            List<Handler> list = handlers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                handlers.put(key, list);
            }
            list.add(new Handler(listener, m, annotation, plugin));
            list.sort((a, b) -> a.annotation.priority().compareTo(b.annotation.priority()));
        }
    }

    /** The HandlerList of the event class, or of the nearest superclass declaring getHandlerList(). */
    private static HandlerList handlerList(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        // Bukkit throws IllegalPluginAccessException here, not IllegalArgumentException.
        throw new IllegalArgumentException("No static getHandlerList() for " + eventClass.getName());
    }

    /** Runs the event's handlers LOWEST to MONITOR; one that throws is logged and the rest still run. */
    public void callEvent(Event event) {
        List<Handler> list = handlers.get(event.getHandlers());
        if (list == null) {
            return;
        }
        for (Handler h : new ArrayList<>(list)) {
            // Unlike Bukkit, handlers of a disabled plug-in are still called.
            if (!h.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (h.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
