/*
 * Holds the plugin's settings as static fields that the listeners and the xp command read
 * directly, and sets everything up when the server enables it. On enable it stores the instance,
 * config and logger, prepares messages and two leveling file handlers, and fills the default
 * pickable block, door and world lists. It then writes any missing config keys and reads every key
 * back into the static fields. Listeners and the command are registered last, so no handler runs
 * before the settings are loaded.
 */
package info.garrozo.lockpick;

import info.garrozo.lockpick.commands.XPCommand;
import info.garrozo.lockpick.listeners.PlayerInteractEntityEventListener;
import info.garrozo.lockpick.listeners.PlayerInteractEventListener;
import info.garrozo.lockpick.listeners.PlayerJoinEventListener;
import info.garrozo.lockpick.utils.FileMaker;
import info.garrozo.lockpick.utils.MessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class LockPick extends JavaPlugin {

	/**
	 * Static handle to the running plugin, set first in onEnable; other classes reach the server
	 * and data folder through it.
	 */
	public static LockPick LP;
	public static FileMaker FML;
	public static FileMaker FMP;
	public static FileConfiguration config;
	public static Logger log;
	/**
	 * Chat prefix put before plugin messages; the trailing green code colours the text appended
	 * after it.
	 */
	public static String tag = ChatColor.GOLD + "[LockPick] " + ChatColor.GREEN;
	public static String dataFolder;
	
	public static Permission lockettePick = new Permission("Lockette.Pick");
	/**
	 * Required to pickpocket; a player holding the lock pick item without it gets the
	 * no-permission message.
	 */
	public static Permission pickPocket = new Permission("LockPick.PickPocket");
	public static boolean allowPickPocket = true;
	public static boolean allowLeveling = false;
	public static boolean sendMessageOnPickPocket = false;
	public static boolean takeOneItemLockPick = false;
	public static boolean takeOneItemPickPocket = false;
	public static boolean toggleDamage = true;
	public static boolean loseXpOnDeath = true;
	
	/**
	 * Base success chances in percent; the pickpocket one is compared against a roll of 0 to 99 in
	 * the entity listener.
	 */
	public static int baseChestSucceed = 22;
	public static int baseDoorSucceed = 22;
	public static int xpToLoseOnDeath = 10;
	public static int basePickPocketSucceed = 17;
	
	/**
	 * Name of a Material, upper-cased before lookup, so the config may give it in any case.
	 */
	public static String lockPick = "GOLD_INGOT";
	public static String giftItem = "";
	
	/**
	 * Material names; filled with defaults in onEnable and then replaced by the lists read from
	 * the config.
	 */
	public static List<String> blocksToBePicked = new ArrayList<String>();
	public static List<String> doorsToBePicked = new ArrayList<String>();
	
	/**
	 * World names compared case-insensitively against the player's world; an empty list blocks
	 * pickpocketing everywhere.
	 */
	public static List<String> worldsToPickIn = new ArrayList<String>();
	
	@Override
	public void onEnable() {
		//start running the plugin
		
		//setup initial defaults
		LP = this;
		config = getConfig();
		log = this.getLogger();
		dataFolder = this.getDataFolder().getAbsolutePath();
		
		// Messages are prepared before any listener is registered, since the listeners look up
		// message keys.
		MessageManager.create();
		MessageManager.init();
		
		// file handlers for the leveling data
		FML = new FileMaker(dataFolder);
		// Both handlers point at the same data folder; FMP is the one the pickpocket listener uses
		// for its stats.
		FMP = new FileMaker(dataFolder);
		
		//register all the default block types that can be picked.
		blocksToBePicked.add(Material.CHEST.name());
		blocksToBePicked.add(Material.BREWING_STAND.name());
		blocksToBePicked.add(Material.DROPPER.name());
		blocksToBePicked.add(Material.DISPENSER.name());
		blocksToBePicked.add(Material.HOPPER.name());
		blocksToBePicked.add(Material.TRAPPED_CHEST.name());
		blocksToBePicked.add(Material.FURNACE.name());
		
		//register all the default door types that can be picked.
		doorsToBePicked.add(Material.IRON_DOOR.name());
		doorsToBePicked.add(Material.IRON_DOOR_BLOCK.name());
		doorsToBePicked.add(Material.WOOD_DOOR.name());
		
		// Every world loaded at enable time becomes an active world, but only when the config has
		// no ActiveWorlds key yet.
		for (World w : LockPick.LP.getServer().getWorlds()) {
			worldsToPickIn.add(w.getName());
		}
		
		//setup config defaults
		this.setAllUnset();
		
		//load config from file.
		this.loadFromConfig();
		
		//register events.
		LP.getServer().getPluginManager().registerEvents(new PlayerInteractEventListener(), LP);
		// Registration comes after loadFromConfig, so the handlers work with the loaded settings
		// rather than the field defaults.
		LP.getServer().getPluginManager().registerEvents(new PlayerInteractEntityEventListener(), LP);
		LP.getServer().getPluginManager().registerEvents(new PlayerJoinEventListener(), this);
		
		//register commands
		this.getCommand("xp").setExecutor(new XPCommand());
	}

	@Override
	public void onDisable() {
	}
	
	/**
	 * This method sets up all the default configs 
	 * that are loaded into the plugin's config.yml
	 */
	public void setAllUnset() {
		
		// Each key is written only when absent, so values edited in config.yml survive every
		// restart; the current field values serve as defaults.
		if (!config.contains("LockPickItemName"))
			config.set("LockPickItemName", lockPick);
		
		if (!config.contains("AllowPickPocket"))
			config.set("AllowPickPocket", allowPickPocket);

		if (!config.contains("AllowLeveling"))
			config.set("AllowLeveling", allowLeveling);
		
		if (!config.contains("SendMessageOnPickPocket"))
			config.set("SendMessageOnPickPocket", sendMessageOnPickPocket);
		
		if (!config.contains("TakeOneItemLockPick"))
			config.set("TakeOneItemLockPick", takeOneItemLockPick);

		if (!config.contains("TakeOneItemPickPocket"))
			config.set("TakeOneItemPickPocket", takeOneItemPickPocket);

		if (!config.contains("ToggleDamage"))
			config.set("ToggleDamage", toggleDamage);		

		// Sits beside HowMuchXpIsLost: a plain LoseXpOnDeath value would be replaced by that section.
		if (!config.contains("LoseXpOnDeath.Enabled"))
			config.set("LoseXpOnDeath.Enabled", loseXpOnDeath);		
		
		if (!config.contains("BaseChestSucceedPercent"))
			config.set("BaseChestSucceedPercent", baseChestSucceed);

		if (!config.contains("BaseDoorSucceedPercent"))
			config.set("BaseDoorSucceedPercent", baseDoorSucceed);

		if (!config.contains("BasePickPocketSucceedPercent"))
			config.set("BasePickPocketSucceedPercent", basePickPocketSucceed);
		
		if (!config.contains("LoseXpOnDeath.HowMuchXpIsLost"))
			config.set("LoseXpOnDeath.HowMuchXpIsLost", xpToLoseOnDeath);		
		
		if (!config.contains("BlocksToBePicked"))
			config.set("BlocksToBePicked", blocksToBePicked);

		if (!config.contains("DoorsToBePicked"))
			config.set("DoorsToBePicked", doorsToBePicked);
		
		if (!config.contains("ActiveWorlds"))
			config.set("ActiveWorlds", worldsToPickIn);
		
		if (!config.contains("GiftItemOnAirBlock"))
			config.set("GiftItemOnAirBlock", giftItem);

		// Saving writes the filled-in defaults to config.yml, so a fresh install ends up with
		// every key listed.
		this.saveConfig();
	}
	
	/**
	 * This method loads all the config data to 
	 * the plugins variables at runtime.
	 */
	public void loadFromConfig() {
		// Relies on setAllUnset having run first, so every key read here exists with at least its
		// default value.
		allowPickPocket = config.getBoolean("AllowPickPocket");
		allowLeveling = config.getBoolean("AllowLeveling");
		sendMessageOnPickPocket = config.getBoolean("SendMessageOnPickPocket");
		takeOneItemLockPick = config.getBoolean("TakeOneItemLockPick");
		takeOneItemPickPocket = config.getBoolean("TakeOneItemPickPocket");
		toggleDamage = config.getBoolean("ToggleDamage");
		loseXpOnDeath = config.getBoolean("LoseXpOnDeath.Enabled");
		
		baseChestSucceed = config.getInt("BaseChestSucceedPercent");
		baseDoorSucceed = config.getInt("BaseDoorSucceedPercent");
		basePickPocketSucceed = config.getInt("BasePickPocketSucceedPercent");
		xpToLoseOnDeath = config.getInt("LoseXpOnDeath.HowMuchXpIsLost");
		
		giftItem = config.getString("GiftItemOnAirBlock");
		lockPick = config.getString("LockPickItemName");
		
		// The lists are replaced by the config's lists, not merged, so removing a name in
		// config.yml removes it from play.
		blocksToBePicked = config.getStringList("BlocksToBePicked");
		doorsToBePicked = config.getStringList("DoorsToBePicked");
		worldsToPickIn = config.getStringList("ActiveWorlds");	
	}
}
