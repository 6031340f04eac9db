// Stand-in for Bukkit's org.bukkit.event.Event: something that happened, passed to the handlers of its HandlerList.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** The list this event's handlers are registered under (each concrete event class declares its own). */
    public abstract HandlerList getHandlers();
}
