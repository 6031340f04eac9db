// Stand-in for Bukkit's org.bukkit.entity.Vehicle: an entity that can be ridden.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
    public Vehicle(EntityType type, Location location) {
        super(type, location);
    }
}
