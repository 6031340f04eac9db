// Stand-in for Bukkit's org.bukkit.block.DoubleChest: two chests side by side, holding one inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final Location location;
    private final Inventory inventory = new Inventory(this, 54);

    public DoubleChest(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
