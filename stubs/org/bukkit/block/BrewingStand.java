// Stand-in for the Bukkit server API: the state of a brewing stand block, holding its 4-slot inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class BrewingStand extends BlockState implements InventoryHolder {
	BrewingStand(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		return block.inventory(4);
	}
}
