// Stand-in for the Bukkit server API: a command that players type.
package org.bukkit.command;

public class Command {
}
