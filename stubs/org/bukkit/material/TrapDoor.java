// Stand-in for the Bukkit server API: a trapdoor; bit 0x4 marks it open. It is no Door.
package org.bukkit.material;

import org.bukkit.Material;

public class TrapDoor extends MaterialData implements Openable {

	public TrapDoor(Material type, byte data) {
		super(type, data);
	}

	public boolean isOpen() {
		return (getData() & 0x4) == 0x4;
	}

	public void setOpen(boolean open) {
		setData((byte) (open ? getData() | 0x4 : getData() & ~0x4));
	}
}
