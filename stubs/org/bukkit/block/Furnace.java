// Stand-in for Bukkit's org.bukkit.block.Furnace: the state of a furnace block (id 61), holding an inventory (empty on each read).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Furnace extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 3);

    Furnace(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
