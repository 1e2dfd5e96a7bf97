// Stand-in for the Bukkit server API: the slots of a container or a player.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final String name;
	private final ItemStack[] slots;

	public Inventory(String name, int size) {
		this.name = name;
		slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	/** Null, AIR or an amount below 1 leaves the slot empty. */
	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
	}

	/** Fills stacks of the same type up to 64, then empty slots; what does not fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			if (item == null || item.getType() == Material.AIR) {
				continue;
			}
			int left = item.getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int i = 0; i < slots.length && left > 0; i++) {
					if (pass == 1 && slots[i] == null) {
						slots[i] = new ItemStack(item.getType(), 0);
					}
					if (slots[i] != null && slots[i].getType() == item.getType()) {
						// Every type stacks to 64, unlike Bukkit's per-material maximum.
						int moved = Math.min(left, 64 - slots[i].getAmount());
						slots[i].setAmount(slots[i].getAmount() + moved);
						left -= moved;
					}
				}
			}
		}
	}

	/** Removes every stack of the item's type and amount. */
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType() && slots[i].getAmount() == item.getAmount()) {
				slots[i] = null;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name + " {");
		String separator = "";
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				text.append(separator).append(i + ": " + slots[i]);
				separator = ", ";
			}
		}
		return text.append("}").toString();
	}
}
