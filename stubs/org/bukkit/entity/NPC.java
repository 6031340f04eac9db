// Stand-in for Bukkit's org.bukkit.entity.NPC: a non-player character.
package org.bukkit.entity;

import org.bukkit.Location;

public class NPC extends Entity {
    public NPC(EntityType type, Location location) {
        super(type, location);
    }
}
