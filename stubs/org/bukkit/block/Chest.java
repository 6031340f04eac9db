// Stand-in for Bukkit's org.bukkit.block.Chest: the state of a chest block (id 54), holding an inventory (empty on each read).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 27);

    Chest(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
