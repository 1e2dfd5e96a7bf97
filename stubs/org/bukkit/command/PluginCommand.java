// Stand-in for the Bukkit server API: a command that a plugin declares in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	/**
	 * Null stays null, unlike Bukkit, which uses the plugin.
	 */
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
