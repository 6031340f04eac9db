// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryOpenEvent: a player opening an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class InventoryOpenEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Inventory inventory;
    private boolean cancelled;

    /**
     * Takes the player and inventory directly in this stub, unlike Bukkit, where the event is
     * built from an InventoryView.
     */
    public InventoryOpenEvent(Player player, Inventory inventory) {
        super();
        this.player = player;
        this.inventory = inventory;
    }

    /**
     * Returns a Player in this stub, unlike Bukkit, where getPlayer returns a HumanEntity.
     */
    public Player getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return inventory;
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
