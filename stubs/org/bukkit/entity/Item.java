// Stand-in for Bukkit's org.bukkit.entity.Item: an item lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {
    public Item(EntityType type, Location location) {
        super(type, location);
    }
}
