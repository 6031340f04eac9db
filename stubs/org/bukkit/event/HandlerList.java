// Stand-in for Bukkit's org.bukkit.event.HandlerList: the key under which the PluginManager keeps an event class's handlers.
package org.bukkit.event;

public class HandlerList {
}
