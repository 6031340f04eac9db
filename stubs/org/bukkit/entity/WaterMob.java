// Stand-in for Bukkit's org.bukkit.entity.WaterMob: a mob living in water.
package org.bukkit.entity;

import org.bukkit.Location;

public class WaterMob extends Entity {
    public WaterMob(EntityType type, Location location) {
        super(type, location);
    }
}
