// Stand-in for the Bukkit server API: a player, whose messages are printed on the console.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class Player extends Entity implements CommandSender, InventoryHolder {
	/** Exp points a level. */
	private static final int LEVEL = 17;
	private final String name;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private final Inventory inventory;
	private InventoryView openInventory;
	private double health = 20;
	private int exp;

	/** The permissions granted to the player, by name. */
	public Player(String name, Location location, Set<String> permissions) {
		super(location);
		this.name = name;
		this.permissions = permissions;
		inventory = new Inventory(name, 36);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** What the player was told, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.getName());
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The stack in the hand, the first slot; an empty hand gives an AIR stack of 0. */
	public ItemStack getItemInHand() {
		ItemStack hand = inventory.getItem(0);
		return hand != null ? hand : new ItemStack(Material.AIR, 0);
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	public void updateInventory() {
	}

	public InventoryView openInventory(Inventory inventory) {
		System.out.println("[" + name + "] opened " + inventory);
		openInventory = new InventoryView(inventory);
		return openInventory;
	}

	public InventoryView getOpenInventory() {
		return openInventory;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * No range check, unlike Bukkit, which refuses health below 0 or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public void giveExp(int amount) {
		exp += amount;
	}

	/** The progress towards the next level, from 0 to 1. */
	public float getExp() {
		return (exp % LEVEL) / (float) LEVEL;
	}

	public int getLevel() {
		return exp / LEVEL;
	}

	public int getExpToLevel() {
		return LEVEL;
	}
}
