// Stand-in for Bukkit's org.bukkit.event.vehicle.VehicleExitEvent: an entity getting out of a vehicle.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class VehicleExitEvent extends VehicleEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity exited;
    private boolean cancelled;

    public VehicleExitEvent(Vehicle vehicle, Entity exited) {
        super(vehicle);
        this.exited = exited;
    }

    /**
     * Returns Entity here, where Bukkit's getExited returns LivingEntity.
     */
    public Entity getExited() {
        return exited;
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
