// Stand-in for the Bukkit server API: a block of a world, with the inventory of a container.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		inventory = null;
	}

	public byte getData() {
		return data;
	}

	/**
	 * applyPhysics is ignored here; in Bukkit, true lets neighbouring blocks update.
	 */
	public void setData(byte data, boolean applyPhysics) {
		this.data = data;
	}

	public BlockState getState() {
		switch (type) {
		case CHEST:
		case TRAPPED_CHEST:
			return new Chest(this);
		case FURNACE:
			return new Furnace(this);
		case BREWING_STAND:
			return new BrewingStand(this);
		case DROPPER:
			return new Dropper(this);
		case DISPENSER:
			return new Dispenser(this);
		case HOPPER:
			return new Hopper(this);
		default:
			return new BlockState(this);
		}
	}

	/** The container's own inventory, made with the given size on first use. */
	Inventory inventory(int size) {
		if (inventory == null) {
			inventory = new Inventory(type.name(), size);
		}
		return inventory;
	}

	/**
	 * Only the face's Y offset is added here; Bukkit adds its X and Z offsets too.
	 */
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x, y + face.getModY(), z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
