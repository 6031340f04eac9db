// Stand-in for Bukkit's org.bukkit.block.Dispenser: the state of a dispenser block (id 23), holding an inventory (empty on each read).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Dispenser extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 9);

    Dispenser(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
