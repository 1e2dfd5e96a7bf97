// Stand-in for the Bukkit server API: the state of a furnace block, holding its 3-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Furnace extends BlockState implements InventoryHolder {
	Furnace(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory(3);
	}
}
