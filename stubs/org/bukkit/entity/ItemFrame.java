// Stand-in for Bukkit's org.bukkit.entity.ItemFrame: an item frame.
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
    public ItemFrame(EntityType type, Location location) {
        super(type, location);
    }
}
