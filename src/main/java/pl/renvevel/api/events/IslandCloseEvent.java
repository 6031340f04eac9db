/*
 * A Bukkit event carrying only the owner name of a closed island. All instances share one static
 * handler list, which getHandlers and getHandlerList both return.
 */
package pl.renvevel.api.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired when an admin closes an island. */
public class IslandCloseEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final String owner;

    public IslandCloseEvent(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit calls this static method by reflection when it registers listeners for the event.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
