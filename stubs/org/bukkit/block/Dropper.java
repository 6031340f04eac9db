// Stand-in for Bukkit's org.bukkit.block.Dropper: the state of a dropper block (id 158), holding an inventory (empty on each read).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Dropper extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 9);

    Dropper(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
