// Stand-in for Bukkit's org.bukkit.entity.MushroomCow: a mushroom cow.
package org.bukkit.entity;

import org.bukkit.Location;

public class MushroomCow extends Animals {
    public MushroomCow(EntityType type, Location location) {
        super(type, location);
    }
}
