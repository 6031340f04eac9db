// Stand-in for Bukkit's org.bukkit.entity.Slime: a slime.
package org.bukkit.entity;

import org.bukkit.Location;

public class Slime extends Entity {
    public Slime(EntityType type, Location location) {
        super(type, location);
    }
}
