// Stand-in for the Bukkit server API: a door half; bit 0x8 marks the top half, 0x4 an open door.
package org.bukkit.material;

import org.bukkit.Material;

public class Door extends MaterialData implements Openable {

	public Door(Material type, byte data) {
		super(type, data);
	}

	public boolean isTopHalf() {
		return (getData() & 0x8) == 0x8;
	}

	public boolean isOpen() {
		return (getData() & 0x4) == 0x4;
	}

	public void setOpen(boolean open) {
		setData((byte) (open ? getData() | 0x4 : getData() & ~0x4));
	}
}
