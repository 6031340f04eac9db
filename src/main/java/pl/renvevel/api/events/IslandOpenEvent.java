/*
 * A Bukkit event recording which owner's island an admin opened and whether that open was an
 * offline one.
 */
package pl.renvevel.api.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired when an admin opens an island; offline is true for an offline open. */
public class IslandOpenEvent extends Event {
    /**
     * Shared by all instances, so getHandlers and getHandlerList return the same list.
     */
    private static final HandlerList handlers = new HandlerList();
    private final String owner;
    /**
     * Set once in the constructor and read through isOffline.
     */
    private final boolean offline;

    public IslandOpenEvent(String owner, boolean offline) {
        this.owner = owner;
        this.offline = offline;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
