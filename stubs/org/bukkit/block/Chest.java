// Stand-in for the Bukkit server API: the state of a chest block, holding its 27-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
	Chest(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory(27);
	}
}
