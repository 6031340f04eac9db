// Stand-in for Bukkit's org.bukkit.entity.Sheep: a sheep.
package org.bukkit.entity;

import org.bukkit.Location;

public class Sheep extends Animals {
    public Sheep(EntityType type, Location location) {
        super(type, location);
    }
}
