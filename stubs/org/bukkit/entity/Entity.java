// Stand-in for Bukkit's org.bukkit.entity.Entity: a thing with a type and a location in a World.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location == null ? null : location.clone();
    }

    public EntityType getType() {
        return type;
    }

    /** A copy of the entity's location (null for a player who never joined). */
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    public World getWorld() {
        return location == null ? null : location.getWorld();
    }

    public boolean teleport(Location to) {
        setLocation(to);
        return true;
    }

    /** Stand-in hook: puts the entity there (its chunk loads) without any event. */
    public void setLocation(Location to) {
        location = to.clone();
        to.getWorld().getChunkAt(to.getBlockX() >> 4, to.getBlockZ() >> 4);
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + " at " + location + "}";
    }
}
