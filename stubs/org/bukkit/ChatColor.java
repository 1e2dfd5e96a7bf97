// Stand-in for the Bukkit server API: the chat colours the plugin uses.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GREEN('a'), GRAY('7'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
