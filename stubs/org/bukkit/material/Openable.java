// Stand-in for the Bukkit server API: what opens and closes.
package org.bukkit.material;

public interface Openable {
	boolean isOpen();

	void setOpen(boolean open);
}
