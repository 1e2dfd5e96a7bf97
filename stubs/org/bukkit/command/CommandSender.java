// Stand-in for the Bukkit server API: who sends a command.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(Permission permission);
}
