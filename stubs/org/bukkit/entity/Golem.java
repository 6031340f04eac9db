// Stand-in for Bukkit's org.bukkit.entity.Golem: a golem.
package org.bukkit.entity;

import org.bukkit.Location;

public class Golem extends Entity {
    public Golem(EntityType type, Location location) {
        super(type, location);
    }
}
