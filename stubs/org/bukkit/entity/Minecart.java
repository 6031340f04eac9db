// Stand-in for Bukkit's org.bukkit.entity.Minecart: a minecart.
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Vehicle {
    public Minecart(EntityType type, Location location) {
        super(type, location);
    }
}
