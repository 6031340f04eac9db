// Stand-in for Bukkit's org.bukkit.entity.Animals: a passive animal (the console's cows).
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends Entity {
    public Animals(EntityType type, Location location) {
        super(type, location);
    }
}
