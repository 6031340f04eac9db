// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder: what owns an Inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
