// Stand-in for the Bukkit server API: a snapshot of a block's type and data.
package org.bukkit.block;

import java.util.EnumSet;

import org.bukkit.Material;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.TrapDoor;

public class BlockState {
	private static final EnumSet<Material> DOORS = EnumSet.of(Material.IRON_DOOR, Material.IRON_DOOR_BLOCK,
			Material.WOOD_DOOR, Material.WOODEN_DOOR);
	final Block block;
	private MaterialData data;

	BlockState(Block block) {
		this.block = block;
		Material type = block.getType();
		data = DOORS.contains(type) ? new Door(type, block.getData())
				: type == Material.TRAP_DOOR ? new TrapDoor(type, block.getData()) : new MaterialData(type, block.getData());
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/** Writes the snapshot's data back to its block. */
	public boolean update() {
		block.setData(data.getData(), true);
		// Always true; Bukkit's update fails once the block's type has changed.
		return true;
	}
}
