// Stand-in for the Bukkit server API: a world effect.
package org.bukkit;

public enum Effect {
	DOOR_TOGGLE
}
