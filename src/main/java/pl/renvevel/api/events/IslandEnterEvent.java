/*
 * A Bukkit event that pairs the player who entered an island's region with that island. Both
 * values are fixed at construction and only read afterwards.
 */
package pl.renvevel.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import pl.renvevel.entity.SimpleIsland;

/** Fired when a player enters an island's region. */
public class IslandEnterEvent extends Event {
    /**
     * One list is shared by all instances, so listeners registered through getHandlerList receive
     * every fired event.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final SimpleIsland island;

    public IslandEnterEvent(Player player, SimpleIsland island) {
        this.player = player;
        this.island = island;
    }

    public Player getPlayer() {
        return player;
    }

    public SimpleIsland getIsland() {
        return island;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
