// Stand-in for the Bukkit server API: the state of a hopper block, holding its 5-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Hopper extends BlockState implements InventoryHolder {
	Hopper(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory(5);
	}
}
