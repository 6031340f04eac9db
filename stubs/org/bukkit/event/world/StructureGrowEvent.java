// Stand-in for Bukkit's org.bukkit.event.world.StructureGrowEvent: a tree or mushroom growing at a location into the given block states.
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class StructureGrowEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Location location;
    private final List<BlockState> blocks;
    private boolean cancelled;

    /**
     * Takes only a location and block states in this stub, unlike Bukkit, whose event also carries
     * the tree type, whether bonemeal caused the growth and the player.
     */
    public StructureGrowEvent(Location location, List<BlockState> blocks) {
        super();
        this.location = location;
        this.blocks = blocks;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public List<BlockState> getBlocks() {
        return blocks;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
