// Stand-in for the Bukkit server API: the block and item types the plugin and its example use.
package org.bukkit;

public enum Material {
	AIR, CHEST, TRAPPED_CHEST, BREWING_STAND, DROPPER, DISPENSER, HOPPER, FURNACE,
	IRON_DOOR, IRON_DOOR_BLOCK, WOOD_DOOR, WOODEN_DOOR, TRAP_DOOR,
	GOLD_INGOT, DIAMOND, APPLE, STONE, STICK;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
