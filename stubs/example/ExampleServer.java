// Example server: plays the Bukkit host's part on the stand-in, to run the plugin (not in the plugin jar).
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Loads the plugin on a server folder, then plays one action a line from standard input. */
public class ExampleServer {
	private static final String USAGE = "usage: join NAME [X Y Z] | perm NAME PERMISSION | hold NAME MATERIAL AMOUNT"
			+ " | give NAME MATERIAL AMOUNT | block X Y Z MATERIAL [DATA] | put X Y Z MATERIAL AMOUNT | click NAME X Y Z"
			+ " | interact NAME OTHER | cmd NAME TEXT... | tick N | show NAME | show X Y Z";

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
		server.loadPlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				try {
					play(server, line.trim().split("\\s+"));
				} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
					System.out.println("? " + line + " (" + e.getMessage() + ")\n" + USAGE);
				}
			}
		}
	}

	private static void play(Server server, String[] words) {
		World world = server.getWorlds().get(0);
		switch (words[0]) {
		case "join":
			boolean at = words.length > 2;
			server.join(words[1], at ? Double.parseDouble(words[2]) : 0, at ? Double.parseDouble(words[3]) : 64,
					at ? Double.parseDouble(words[4]) : 0);
			break;
		case "perm":
			server.addPermission(words[1], words[2]);
			break;
		case "hold":
			player(server, words[1]).setItemInHand(item(words, 2));
			break;
		case "give":
			player(server, words[1]).getInventory().addItem(item(words, 2));
			break;
		case "block":
			Block block = block(world, words, 1);
			block.setType(Material.valueOf(words[4].toUpperCase()));
			block.setData(words.length > 5 ? Byte.parseByte(words[5]) : 0, false);
			break;
		case "put":
			BlockState state = block(world, words, 1).getState();
			if (!(state instanceof InventoryHolder)) {
				throw new IllegalArgumentException("not a container");
			}
			((InventoryHolder) state).getInventory().addItem(item(words, 4));
			break;
		case "click":
			PlayerInteractEvent click = new PlayerInteractEvent(player(server, words[1]), Action.RIGHT_CLICK_BLOCK,
					block(world, words, 2));
			server.getPluginManager().callEvent(click);
			System.out.println(click.isCancelled() ? "(click cancelled)" : "(click goes on)");
			break;
		case "interact":
			server.getPluginManager().callEvent(
					new PlayerInteractEntityEvent(player(server, words[1]), player(server, words[2])));
			break;
		case "cmd":
			StringBuilder command = new StringBuilder(words[2]);
			for (int i = 3; i < words.length; i++) {
				command.append(' ').append(words[i]);
			}
			server.dispatchCommand(player(server, words[1]), command.toString());
			break;
		case "tick":
			server.getScheduler().tick(Integer.parseInt(words[1]));
			break;
		case "show":
			if (words.length == 2) {
				Player player = player(server, words[1]);
				System.out.println(player.getName() + ": health " + player.getHealth() + ", level " + player.getLevel()
						+ " + " + player.getExp() + ", hand " + player.getItemInHand() + ", " + player.getInventory());
			} else {
				Block shown = block(world, words, 1);
				BlockState shownState = shown.getState();
				System.out.println(shown.getType() + " data " + shown.getData()
						+ (shownState instanceof InventoryHolder ? ", " + ((InventoryHolder) shownState).getInventory() : ""));
			}
			break;
		default:
			throw new IllegalArgumentException("unknown action " + words[0]);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("unknown player " + name);
		}
		return player;
	}

	private static ItemStack item(String[] words, int index) {
		return new ItemStack(Material.valueOf(words[index].toUpperCase()), Integer.parseInt(words[index + 1]));
	}

	private static Block block(World world, String[] words, int index) {
		return world.getBlockAt(Integer.parseInt(words[index]), Integer.parseInt(words[index + 1]),
				Integer.parseInt(words[index + 2]));
	}
}
