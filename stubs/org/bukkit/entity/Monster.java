// Stand-in for Bukkit's org.bukkit.entity.Monster: a hostile mob (the console's zombies).
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Entity {
    public Monster(EntityType type, Location location) {
        super(type, location);
    }
}
