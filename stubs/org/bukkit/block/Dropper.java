// Stand-in for the Bukkit server API: the state of a dropper block, holding its 9-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Dropper extends BlockState implements InventoryHolder {
	Dropper(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory(9);
	}
}
