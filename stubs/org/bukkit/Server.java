// Stand-in for the Bukkit server API: a server on a folder with one world, "world", and one plugin.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final List<World> worlds = Collections.singletonList(new World("world"));
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Set<String>> permissions = new HashMap<String, Set<String>>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File folder) {
		this.folder = folder;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * This sends to every joined player and prints to standard output; Bukkit sends only to the
	 * console and to players with the bukkit.broadcast.user permission.
	 */
	public int broadcastMessage(String message) {
		System.out.println(message);
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		return players.size();
	}

	/**
	 * An exact name lookup only; Bukkit's getPlayer also falls back to a case-insensitive name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Loads the plugin that plugin.yml on the class path describes and enables it. Each load has a
	 * class loader of its own for the plugin's package, as on a real server, so its static fields
	 * start afresh; the server's classes are shared.
	 */
	public JavaPlugin loadPlugin() throws Exception {
		ClassLoader parent = Server.class.getClassLoader();
		URL descriptor = parent.getResource("plugin.yml");
		Map<?, ?> description;
		try (InputStream in = descriptor.openStream()) {
			description = (Map<?, ?>) new Yaml().load(in);
		}
		String name = (String) description.get("name");
		String main = (String) description.get("main");
		String root = descriptor.toString().substring(0, descriptor.toString().length() - "plugin.yml".length());
		final String prefix = main.substring(0, main.lastIndexOf('.') + 1);
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(root) }, parent) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (!className.startsWith(prefix)) {
					return super.loadClass(className, resolve);
				}
				synchronized (getClassLoadingLock(className)) {
					Class<?> loaded = findLoadedClass(className);
					return loaded != null ? loaded : findClass(className);
				}
			}
		};
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Object command : ((Map<?, ?>) declared).keySet()) {
				commands.put(command.toString(), new PluginCommand(plugin));
			}
		}
		plugin.init(this, name, new File(new File(folder, "plugins"), name));
		plugin.onEnable();
		return plugin;
	}

	/** Grants a permission by player name, whether the player has joined yet or not. */
	public void addPermission(String player, String permission) {
		permissionsOf(player).add(permission);
	}

	private Set<String> permissionsOf(String player) {
		if (!permissions.containsKey(player)) {
			permissions.put(player, new HashSet<String>());
		}
		return permissions.get(player);
	}

	public Player join(String name, double x, double y, double z) {
		Player player = new Player(name, new Location(worlds.get(0), x, y, z), permissionsOf(name));
		players.put(name, player);
		worlds.get(0).getEntities().add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		// Here an executor's exception is printed and the method returns false; Bukkit's command
		// map instead rethrows it wrapped in a CommandException.
		try {
			return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			System.out.println("An internal error occurred while running /" + line);
			e.printStackTrace(System.out);
			return false;
		}
	}
}
