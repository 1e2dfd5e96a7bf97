// Stand-in for the Bukkit server API: an inventory opened for a player, with the player's cursor.
package org.bukkit.inventory;

import org.bukkit.Material;

public class InventoryView {
	private final Inventory top;
	private ItemStack cursor = new ItemStack(Material.AIR, 0);

	public InventoryView(Inventory top) {
		this.top = top;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public ItemStack getCursor() {
		return cursor;
	}
}
