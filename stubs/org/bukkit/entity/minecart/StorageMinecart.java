// Stand-in for Bukkit's org.bukkit.entity.minecart.StorageMinecart: a minecart with a chest inventory.
package org.bukkit.entity.minecart;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Holds a fixed 27-slot inventory owned by the cart itself.
 */
public class StorageMinecart extends Minecart implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 27);

    public StorageMinecart(EntityType type, Location location) {
        super(type, location);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
