// Stand-in for the Bukkit server API: a world of blocks and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	/**
	 * Here this only prints a line, while Bukkit shows the effect to nearby players.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("(" + effect + " at " + location + ")");
	}
}
