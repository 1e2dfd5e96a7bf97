/*
 * Drives the LockPick plugin end to end. Each test writes an optional config.yml and messages.yml
 * into a fresh temporary server folder, loads the plugin from plugin.yml, joins players with
 * permissions, and fires right-click, entity-interact and command events at it. The assertions
 * then read back block data, inventories, health, exp and messages, and the files the plugin
 * writes under plugins/LockPick. The helpers depend on order: enable, or alice, which calls it,
 * sets server, plugin and data, and join, block, click and stats all use those. The leveling tests
 * read and write the per-player stats files directly, as one int each.
 */
package info.garrozo.lockpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import info.garrozo.lockpick.utils.FileMaker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job through LockPick as the stand-in server loads it from plugin.yml. */
public class LockPickTest {
	/**
	 * Taken from the test's own copy of LockPick, which is loaded apart from the plugin's copy;
	 * the assertions expect it to prefix the plugin's tagged messages.
	 */
	private static final String TAG = LockPick.tag;
	/**
	 * Permission nodes that let a player pick locks and pick pockets.
	 */
	private static final String PICK = "Lockette.Pick", POCKET = "LockPick.PickPocket";

	/**
	 * Each enable takes a new folder from this rule. A test that enables several times therefore
	 * gets a separate server root and data folder each time, and all of them are removed after the
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set by enable and replaced on each call, so the helpers below always act on the latest
	 * server.
	 */
	private Server server;
	private JavaPlugin plugin;
	/**
	 * The plugin's data folder. loadPlugin puts it at plugins/ followed by the name from
	 * plugin.yml, so this path holds only while that name is LockPick.
	 */
	private File data;

	/** Writes config.yml and messages.yml where given, then enables the plugin on a new server. */
	private void enable(String config, String messages) throws Exception {
		File root = folder.newFolder();
		data = new File(root, "plugins/LockPick");
		// Both files are written before the server exists so the plugin finds them when it
		// enables. A null text writes no file and leaves the plugin to make its own defaults.
		write("config.yml", config);
		write("messages.yml", messages);
		server = new Server(root);
		plugin = server.loadPlugin();
	}

	private void write(String file, String text) throws IOException {
		if (text != null) {
			// The folder is made only when a file is written, so with both texts null the plugin
			// creates it.
			data.mkdirs();
			try (FileWriter out = new FileWriter(new File(data, file))) {
				out.write(text);
			}
		}
	}

	private Player join(String name, double x, String... permissions) {
		for (String permission : permissions) {
			// The server keeps permissions by player name, so granting them before join still
			// reaches the new Player.
			server.addPermission(name, permission);
		}
		// Every player stands at y 64, z 0 in the one world, so x alone sets the distances between
		// players and blocks.
		return server.join(name, x, 64, 0);
	}

	/** Enables the plugin with the given config.yml; alice joins at 0 64 0 holding one pick. */
	private Player alice(String config, String... permissions) throws Exception {
		enable(config, null);
		Player alice = join("alice", 0, permissions);
		// GOLD_INGOT is the default LockPickItemName, so this single ingot is the pick.
		alice.setItemInHand(new ItemStack(Material.GOLD_INGOT, 1));
		return alice;
	}

	private Block block(int x, int y, Material type, int data) {
		// The world caches blocks by coordinates, so a later call at the same x and y returns this
		// same Block.
		Block block = server.getWorlds().get(0).getBlockAt(x, y, 0);
		// Setting the type drops any inventory the block held, so a block must be set up before
		// items are put in it.
		block.setType(type);
		block.setData((byte) data, false);
		return block;
	}

	private Inventory inventory(Block block) {
		// Each getState makes a new snapshot, but the inventory lives on the Block. This returns
		// the same Inventory every time, which the assertSame checks rely on; a block that is not
		// a container fails the cast.
		return ((InventoryHolder) block.getState()).getInventory();
	}

	private PlayerInteractEvent click(Player player, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
		// The event is returned after the plugin manager has run it, so tests can check whether a
		// listener cancelled it.
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static int count(Inventory inventory, Material type) {
		int count = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			// Empty slots are null and add nothing; stacks of other types are skipped.
			count += item != null && item.getType() == type ? item.getAmount() : 0;
		}
		return count;
	}

	private File stats(String folder) {
		// The per-player stats file under the given folder of the data directory, named after the
		// player with a .lkpk extension.
		return new File(data, folder + "/alice.lkpk");
	}

	private static void writeXp(File file, int xp) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			// The format the tests assume for a stats file: one 4-byte big-endian int holding the
			// xp.
			out.writeInt(xp);
		}
	}

	private static int readXp(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			return in.readInt();
		}
	}

	@Test
	public void enableWritesTheDefaultsAndRegistersTheXpCommand() throws Exception {
		enable(null, null);
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		for (String key : new String[] { "AllowPickPocket", "AllowLeveling", "SendMessageOnPickPocket",
				"TakeOneItemLockPick", "TakeOneItemPickPocket", "ToggleDamage", "LoseXpOnDeath.HowMuchXpIsLost",
				"BaseChestSucceedPercent", "BaseDoorSucceedPercent", "BasePickPocketSucceedPercent",
				"GiftItemOnAirBlock" }) {
			assertTrue(key, config.contains(key));
		}
		assertEquals("GOLD_INGOT", config.getString("LockPickItemName"));
		assertEquals(Arrays.asList("CHEST", "BREWING_STAND", "DROPPER", "DISPENSER", "HOPPER", "TRAPPED_CHEST",
				"FURNACE"), config.getStringList("BlocksToBePicked"));
		assertEquals(Arrays.asList("IRON_DOOR", "IRON_DOOR_BLOCK", "WOOD_DOOR"), config.getStringList("DoorsToBePicked"));
		assertEquals(Arrays.asList("world"), config.getStringList("ActiveWorlds"));
		// By default messages.yml gets six top-level entries.
		assertEquals(6, YamlConfiguration.loadConfiguration(new File(data, "messages.yml")).getValues(false).size());
		// xp comes from the commands section of plugin.yml and is bound to an executor of class
		// XPCommand.
		assertSame(plugin, server.getPluginCommand("xp").getPlugin());
		assertEquals("XPCommand", server.getPluginCommand("xp").getExecutor().getClass().getSimpleName());
	}

	@Test
	public void editedConfigIsUsedAndOnlyMissingKeysAreFilledIn() throws Exception {
		// Only three keys are given. The file must keep them and gain the rest, such as
		// ActiveWorlds.
		enable("LockPickItemName: STICK\nBaseChestSucceedPercent: 100\nBlocksToBePicked: [FURNACE]\n", null);
		Player alice = join("alice", 0, PICK);
		alice.setItemInHand(new ItemStack(Material.STICK, 1));
		// The chest is not in the edited BlocksToBePicked list, so the click goes through
		// untouched even with the STICK pick.
		assertFalse(click(alice, block(1, 64, Material.CHEST, 0)).isCancelled());
		Block furnace = block(2, 64, Material.FURNACE, 0);
		// The furnace is listed and the chest percent is 100, so the pick succeeds, the event is
		// cancelled and the furnace's inventory opens for alice.
		assertTrue(click(alice, furnace).isCancelled());
		assertSame(inventory(furnace), alice.getOpenInventory().getTopInventory());
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		assertEquals("STICK", config.getString("LockPickItemName"));
		assertEquals(Arrays.asList("FURNACE"), config.getStringList("BlocksToBePicked"));
		assertEquals(Arrays.asList("world"), config.getStringList("ActiveWorlds"));
	}

	@Test
	public void editedMessagesAreKeptAndToldToPlayersInRangeOnFailedPicks() throws Exception {
		// Both base percents are -1, so the picks in this test fail.
		enable("BaseChestSucceedPercent: -1\nBaseDoorSucceedPercent: -1\n",
				"PLAYER_FAIL_PICK_RANGE_MESSAGE: '%PLAYER picks %X %Y %Z'\n"
						+ "PLAYER_FAIL_DOOR_PICK_RANGE_MESSAGE: '%PLAYER at door %X %Y %Z'\n");
		Player alice = join("alice", 0, PICK), bob = join("bob", 10), carol = join("carol", 11);
		// Two picks: each failed attempt uses one, leaving 1 after the chest and none (AIR) after
		// the door.
		alice.setItemInHand(new ItemStack(Material.GOLD_INGOT, 2));
		assertTrue(click(alice, block(1, 64, Material.CHEST, 0)).isCancelled());
		// A failed pick also costs health, leaving 17.
		assertEquals(17, alice.getHealth(), 0);
		assertEquals(1, alice.getItemInHand().getAmount());
		block(2, 64, Material.IRON_DOOR_BLOCK, 0);
		// The click is on the upper half (data 8) at y 65, yet the message below names 2 64 0, the
		// lower half placed just before it.
		click(alice, block(2, 65, Material.IRON_DOOR_BLOCK, 8));
		assertEquals(Material.AIR, alice.getItemInHand().getType());
		// bob, at x 10, hears both failures with %PLAYER, %X, %Y and %Z filled in; carol, at x 11,
		// is out of range.
		assertEquals(Arrays.asList(TAG + "alice picks 1 64 0", TAG + "alice at door 2 64 0"), bob.getMessages());
		assertTrue(carol.getMessages().isEmpty());
		// The edited message text stays in the file as written.
		assertEquals("%PLAYER picks %X %Y %Z", YamlConfiguration.loadConfiguration(new File(data, "messages.yml"))
				.getString("PLAYER_FAIL_PICK_RANGE_MESSAGE"));
	}

	@Test
	public void pickedChestOpensRightAfterTheFirstEnable() throws Exception {
		Player alice = alice("BaseChestSucceedPercent: 100\n", PICK);
		Block chest = block(1, 64, Material.CHEST, 0);
		assertTrue(click(alice, chest).isCancelled());
		assertSame(inventory(chest), alice.getOpenInventory().getTopInventory());
		// One successful pick raises the exp bar by 1/17.
		assertEquals(1 / 17f, alice.getExp(), 0);
	}

	@Test
	public void takeOneItemMovesOneItemOrGivesTheGiftForAnEmptySlot() throws Exception {
		Player alice = alice("BaseChestSucceedPercent: 100\nTakeOneItemLockPick: true\nGiftItemOnAirBlock: apple\n",
				PICK);
		Block hopper = block(1, 64, Material.HOPPER, 0);
		// Five stacks of 2 make 10 diamonds; taking one item leaves 9 in the hopper and gives 1 to
		// alice.
		for (int i = 0; i < 5; i++) {
			inventory(hopper).setItem(i, new ItemStack(Material.DIAMOND, 2));
		}
		click(alice, hopper);
		assertEquals(9, count(inventory(hopper), Material.DIAMOND));
		assertEquals(1, count(alice.getInventory(), Material.DIAMOND));
		// The new furnace is empty, so the slot taken is air, and GiftItemOnAirBlock gives an
		// apple with this message instead.
		click(alice, block(2, 64, Material.FURNACE, 0));
		assertEquals(TAG + "The random slot that you picked was air, sorry.Here, have a apple instead.",
				alice.getMessages().get(0));
		assertEquals(1, count(alice.getInventory(), Material.APPLE));
	}

	@Test
	public void pickedDoorOpensAndClosesSixtyTicksLater() throws Exception {
		// TRAP_DOOR is added to the list, and WOODEN_DOOR takes the place of the default
		// WOOD_DOOR.
		Player alice = alice("BaseDoorSucceedPercent: 100\nDoorsToBePicked: [IRON_DOOR_BLOCK, WOODEN_DOOR, TRAP_DOOR]\n",
				PICK);
		Block iron = block(1, 64, Material.IRON_DOOR_BLOCK, 0), wooden = block(2, 64, Material.WOODEN_DOOR, 1);
		Block trapdoor = block(3, 64, Material.TRAP_DOOR, 0);
		// Clicking an upper half (data 8) opens the door through its lower half.
		assertTrue(click(alice, block(1, 65, Material.IRON_DOOR_BLOCK, 8)).isCancelled());
		click(alice, block(2, 65, Material.WOODEN_DOOR, 8));
		click(alice, trapdoor);
		// Opening adds 4 to the data: the iron door's 0 becomes 4, the wooden door's 1 becomes 5,
		// and the trapdoor's 0 becomes 4.
		assertEquals(4, iron.getData());
		assertEquals(5, wooden.getData());
		assertEquals(4, trapdoor.getData());
		// After 59 ticks the door is still open; the 60th tick closes all three and restores each
		// original data value.
		server.getScheduler().tick(59);
		assertEquals(4, iron.getData());
		server.getScheduler().tick(1);
		assertEquals(0, iron.getData());
		assertEquals(1, wooden.getData());
		assertEquals(0, trapdoor.getData());
	}

	/** Alice, holding the pick, right-clicks bob, who has the given number of stacks of 2 stones. */
	private Player[] pickpocket(String config, int stacks) throws Exception {
		// Each call enables a new plugin on a new server, so the four cases below share no state.
		Player alice = alice(config, POCKET), bob = join("bob", 1);
		for (int i = 0; i < stacks; i++) {
			bob.getInventory().setItem(i, new ItemStack(Material.STONE, 2));
		}
		server.getPluginManager().callEvent(new PlayerInteractEntityEvent(alice, bob));
		return new Player[] { alice, bob };
	}

	@Test
	public void pickpocketTakesOneItemOrOpensTheInventoryOrWarnsTheVictim() throws Exception {
		Player[] players = pickpocket("BasePickPocketSucceedPercent: 100\nTakeOneItemPickPocket: true\n", 36);
		// 36 stacks of 2 stones make 72; taking one item leaves 71 with bob and gives 1 to alice.
		assertEquals(71, count(players[1].getInventory(), Material.STONE));
		assertEquals(1, count(players[0].getInventory(), Material.STONE));

		// bob has no stacks here, so the slot taken is air and alice gets the apple.
		players = pickpocket("BasePickPocketSucceedPercent: 100\nTakeOneItemPickPocket: true\nGiftItemOnAirBlock: apple\n", 0);
		assertEquals(1, count(players[0].getInventory(), Material.APPLE));

		players = pickpocket("BasePickPocketSucceedPercent: 100\n", 36);
		// Without TakeOneItemPickPocket, a success opens bob's inventory for alice.
		assertSame(players[1].getInventory(), players[0].getOpenInventory().getTopInventory());

		players = pickpocket("BasePickPocketSucceedPercent: -1\nSendMessageOnPickPocket: true\n", 36);
		// A failed pickpocket leaves alice at 17 health, like a failed pick. It also uses up her
		// one pick and, with SendMessageOnPickPocket, warns bob.
		assertEquals(17, players[0].getHealth(), 0);
		assertEquals(Material.AIR, players[0].getItemInHand().getType());
		assertEquals(Arrays.asList(TAG + "alice is trying to pick your pocket."), players[1].getMessages());
	}

	/** Enables leveling with the given LoseXpOnDeath lines; alice, with 30 xp and 3 health, dies of a failed pick. */
	private Player dieOfAFailedPick(String loseXpOnDeath) throws Exception {
		// The LoseXpOnDeath lines are indented two spaces so they nest under that key.
		enable("AllowLeveling: true\nLoseXpOnDeath:\n" + loseXpOnDeath, null);
		Player alice = join("alice", 0, PICK, POCKET);
		// With leveling on, joining creates both stats files for alice.
		assertTrue(stats("LockPicklevelingStats").isFile() && stats("PickPocketlevelingStats").isFile());
		writeXp(stats("LockPicklevelingStats"), 30);
		alice.setHealth(3);
		// PlayerUtil is loaded through the plugin's own class loader. Each loadPlugin gives the
		// plugin package a separate loader with fresh static fields, so the test's copy of the
		// class would not see what this enable set up.
		plugin.getClass().getClassLoader().loadClass("info.garrozo.lockpick.utils.PlayerUtil")
				.getMethod("tryToKill", Player.class, int.class).invoke(null, alice, 1);
		// At 3 health, the failed attempt kills alice.
		assertEquals(0, alice.getHealth(), 0);
		return alice;
	}

	@Test
	public void levelingMakesStatsFilesAndDyingOfAFailedPickTakesTheConfiguredXp() throws Exception {
		Player alice = dieOfAFailedPick("  HowMuchXpIsLost: 5\n");
		// 30 xp minus the 5 from HowMuchXpIsLost leaves 25.
		assertEquals(25, readXp(stats("LockPicklevelingStats")));
		// alice's messages hold the death broadcast twice, once before and once after the xp-loss
		// notice.
		assertEquals(Arrays.asList("§7Well, it appears that while trying to break the lock, you died.",
				"§4alice died of mysterious reasons.", "You died, and thus you lost 5 Lockpicking Xp points.",
				"§4alice died of mysterious reasons."), alice.getMessages());

		alice = dieOfAFailedPick("  Enabled: false\n");
		// With Enabled false, the xp stays 30 and alice is told nothing, not even the broadcasts.
		assertEquals(30, readXp(stats("LockPicklevelingStats")));
		assertTrue(alice.getMessages().isEmpty());
	}

	@Test
	public void xpCommandTellsTheLevelsFromTheStatsFilesAndTheExpLevel() throws Exception {
		enable("AllowLeveling: true\n", null);
		Player alice = join("alice", 0, PICK, POCKET);
		writeXp(stats("LockPicklevelingStats"), 20);
		writeXp(stats("PickPocketlevelingStats"), 9);
		// Ordinary player exp, which the enchanting branch reports.
		alice.giveExp(20);
		for (String command : new String[] { "xp lockpick", "xp pickpocket", "xp enchanting", "xp other" }) {
			server.dispatchCommand(alice, command);
		}
		// Four commands give three messages, so xp other adds nothing. Lockpick xp 20 reads as 2
		// levels with 4 to go and pickpocket xp 9 as 1 level with 7 to go; the enchanting line
		// carries no TAG.
		assertEquals(Arrays.asList(TAG + "You have 2.0 levels, and you are 4.0 xp from levling up.",
				TAG + "You have 1.0 levels, and you are 7.0 xp from levling up.",
				"You have 1 Levels, and you are 14.0 away from the next Level."), alice.getMessages());
	}

	@Test
	public void clicksAndCommandsThatAreNotAllowedAreLeftAlone() throws Exception {
		enable("BaseChestSucceedPercent: 100\n", null);
		Player alice = join("alice", 0, PICK), bob = join("bob", 1);
		Block chest = block(1, 64, Material.CHEST, 0);
		bob.setItemInHand(new ItemStack(Material.GOLD_INGOT, 1));
		// bob holds a pick but lacks PICK, so the click goes on and he is only told why.
		assertFalse(click(bob, chest).isCancelled());
		assertEquals(Arrays.asList(TAG + "You do not have permission to pick locks."), bob.getMessages());
		server.dispatchCommand(bob, "xp enchanting");
		// xp enchanting adds no message for bob, who was granted no permissions.
		assertEquals(1, bob.getMessages().size());
		alice.setItemInHand(new ItemStack(Material.STICK, 1));
		// alice has the permission but holds a STICK rather than the GOLD_INGOT pick, so nothing
		// happens and no inventory opens.
		assertFalse(click(alice, chest).isCancelled());
		assertNull(alice.getOpenInventory());

		// ActiveWorlds lists only nether, and the server's one world is named world. Neither the
		// chest nor the door below is picked, and alice gets no messages.
		alice = alice("BaseChestSucceedPercent: 100\nBaseDoorSucceedPercent: 100\nActiveWorlds: [nether]\n", PICK);
		assertFalse(click(alice, block(1, 64, Material.CHEST, 0)).isCancelled());
		Block door = block(2, 64, Material.IRON_DOOR_BLOCK, 0);
		assertFalse(click(alice, door).isCancelled());
		assertEquals(0, door.getData());
		assertTrue(alice.getMessages().isEmpty());
	}

	@Test
	public void fileMakerIncrementsFromAnEmptyFileAndNeverGoesBelowOne() throws Exception {
		// No plugin is enabled in this test, so the static log is set directly before FileMaker is
		// used.
		LockPick.log = Logger.getLogger("LockPick");
		// FileMaker works on the temporary root itself, and alice is built directly, in no world.
		FileMaker files = new FileMaker(folder.getRoot().getPath());
		Player alice = new Player("alice", new Location(null, 0, 0, 0), new HashSet<String>());
		files.createFile(alice, "stats");
		// Incrementing the freshly created file by 1 gives 2.
		assertEquals(2, files.IncrementLevel(alice, "stats", 1));
		files.writeToFile(alice, 3, "stats");
		// After 3 is written, this call gives 1 and the file then reads 1, the floor that the test
		// name states.
		assertEquals(1, files.DecrementLevel(alice, "stats", 1, 10));
		assertEquals(1, files.readFromFile(alice, "stats", 1));
	}
}
