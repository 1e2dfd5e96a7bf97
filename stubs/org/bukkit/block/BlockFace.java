// Stand-in for the Bukkit server API: the face of a block that leads to its neighbour.
package org.bukkit.block;

public enum BlockFace {
	DOWN(-1);

	private final int modY;

	BlockFace(int modY) {
		this.modY = modY;
	}

	public int getModY() {
		return modY;
	}
}
