// Stand-in for the Bukkit server API: what has an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
