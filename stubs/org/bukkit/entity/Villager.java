// Stand-in for Bukkit's org.bukkit.entity.Villager: a villager.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends NPC {
    public Villager(EntityType type, Location location) {
        super(type, location);
    }
}
