// Stand-in for the Bukkit server API: a plugin, known by its name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
