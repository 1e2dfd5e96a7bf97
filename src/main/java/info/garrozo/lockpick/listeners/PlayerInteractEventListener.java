/*
 * Turns a right-click with the configured lock-pick item into a lock-picking attempt on containers
 * or doors, via two handlers on the same PlayerInteractEvent. Each handler filters in the same
 * order: right-click on a block, lock pick in hand, block type in its configured list, world
 * allowed, permission held. It then cancels the event and rolls against a success percent from
 * config or from LockPickLeveling. A success either moves one random item from the container to
 * the player, opens the container's inventory, or opens a door for a short while. A failure calls
 * PlayerUtil.tryToKill, uses up one lock pick and warns nearby players.
 */
package info.garrozo.lockpick.listeners;

import info.garrozo.lockpick.LockPick;
import info.garrozo.lockpick.utils.LockPickLeveling;
import info.garrozo.lockpick.utils.MessageManager;
import info.garrozo.lockpick.utils.PlayerUtil;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrewingStand;
import org.bukkit.block.Chest;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Openable;

public class PlayerInteractEventListener implements Listener {

	/**
	 * Container handler; it does nothing unless the clicked block matches a name in
	 * LockPick.blocksToBePicked.
	 */
	@EventHandler
	public void onLockPick(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		// The configured lock-pick name is upper-cased before lookup, so config case does not
		// matter.
		if (player.getItemInHand().getType() != Material.getMaterial(LockPick.lockPick.toUpperCase())) {
			return;
		}
		String current = "";
		// The first configured name that matches the clicked type wins; with no match, current
		// keeps the "" literal and the check below returns.
		for (String s : LockPick.blocksToBePicked) {
			if (event.getClickedBlock().getType().equals(Material.getMaterial(s.toUpperCase()))) {
				current = s;
				break;
			}
		}
		Block block = event.getClickedBlock();
		if (current == "") {
			return;
		}
		boolean allow = false;
		// World names are compared ignoring case against every entry in LockPick.worldsToPickIn.
		for (String s : LockPick.worldsToPickIn) {
			if (player.getLocation().getWorld().getName().equalsIgnoreCase(s)) {
				allow = true;
				break;
			}
		}

		if (!allow) {
			return;
		}

		// Players without the permission get a message and keep their lock pick; no roll is made.
		if (!player.hasPermission(LockPick.lockettePick)) {
			player.sendMessage(LockPick.tag
					+ MessageManager.messages.get("PLAYER_NO_PERMISSION_MESSAGE"));
			return;
		}
		// Cancelling here keeps the block's normal right-click use from running; the plugin
		// decides the outcome instead.
		event.setCancelled(true);

		int succeedPercent = LockPick.baseChestSucceed;
		// With leveling on, the base chance goes to LockPickLeveling, which supplies the percent
		// actually used.
		if (LockPick.allowLeveling) {

			LockPickLeveling lpl = new LockPickLeveling(player, 1,
					LockPick.baseChestSucceed, LockPick.dataFolder);
			succeedPercent = lpl.GetSucceedPercent();
		}
		// A new generator seeded from the clock is built for each attempt, and the same one later
		// picks the slot.
		Random r = new Random(System.currentTimeMillis());

		// nextInt(100) yields 0 to 99, so a percent of 30 succeeds on rolls 0 through 30, which is
		// 31 of the 100 values, and 99 or more always succeeds.
		if (r.nextInt(100) <= succeedPercent) {

			// In this mode a success takes a single item from one random slot instead of opening
			// the inventory.
			if (LockPick.takeOneItemLockPick) {
				int size = 0;
				ItemStack is = null;
				if (block.getState() instanceof Chest) {
					// get slot
					Chest chest = (Chest) block.getState();
					size = chest.getInventory().getSize();

					// The slot is drawn over the whole inventory, empty slots included; for a
					// 27-slot chest it is 0 to 26.
					int slot = r.nextInt(size);
					is = chest.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						// The clone carries the decremented count back into the slot while the
						// original stack is later cut to 1 and handed to the player, so one item
						// moves from container to player; a last item leaves no clone and an empty
						// slot.
						clone.setAmount(is.getAmount() - 1);
					}

					// Writing null clears the slot, so a stack of one is removed entirely.
					chest.getInventory().setItem(slot, clone);
				} else if (block.getState() instanceof Furnace) {

					Furnace furnace = (Furnace) block.getState();
					size = furnace.getInventory().getSize();

					int slot = r.nextInt(size);
					is = furnace.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						clone.setAmount(is.getAmount() - 1);
					}

					furnace.getInventory().setItem(slot, clone);
				} else if (block.getState() instanceof BrewingStand) {

					BrewingStand bs = (BrewingStand) block.getState();
					size = bs.getInventory().getSize();

					int slot = r.nextInt(size);
					is = bs.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						clone.setAmount(is.getAmount() - 1);
					}

					bs.getInventory().setItem(slot, clone);

				} else if (block.getState() instanceof Dropper) {

					Dropper d = (Dropper) block.getState();
					size = d.getInventory().getSize();

					int slot = r.nextInt(size);
					is = d.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						clone.setAmount(is.getAmount() - 1);
					}

					d.getInventory().setItem(slot, clone);

				} else if (block.getState() instanceof Dispenser) {

					Dispenser d = (Dispenser) block.getState();
					size = d.getInventory().getSize();

					int slot = r.nextInt(size);
					is = d.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						clone.setAmount(is.getAmount() - 1);
					}

					d.getInventory().setItem(slot, clone);

				} else if (block.getState() instanceof Hopper) {
					Hopper h = (Hopper) block.getState();
					size = h.getInventory().getSize();

					int slot = r.nextInt(size);
					is = h.getInventory().getItem(slot);

					ItemStack clone = null;
					if (is != null && is.getAmount() > 1) {
						clone = is.clone();
					}
					if (clone != null) {
						clone.setAmount(is.getAmount() - 1);
					}

					h.getInventory().setItem(slot, clone);
				}

				// The stack is cut to 1 only after the slot has been rewritten, so the container
				// keeps the clone's count; 5 items leave 4 in the slot and 1 for the player.
				if (is != null) {
					is.setAmount(1);
				}
				// Each success grants 1 experience point and, with leveling on, one step in the
				// player's lock-pick stats.
				player.giveExp(1);

				if (LockPick.allowLeveling) {
					LockPick.FML.IncrementLevel(player,
							"LockPicklevelingStats", 1);
				}

				// An empty slot still counts as a success: the player gets the air message and,
				// when the gift name resolves to a material, one gift item.
				if (is == null) {
					// no item in slot,
					String gift = "";
					if (MessageManager.checkMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE")) {
						gift = MessageManager.messages
								.get("PLAYER_GIFT_ITEM_AIR_MESSAGE");
					}
					player.sendMessage(LockPick.tag
							+ MessageManager.messages
									.get("PLAYER_RANDOM_AIR_ITEM_MESSAGE")
							+ gift.replace("%GIFT", LockPick.giftItem));

					// An unknown gift name gives null here, and then only the message is sent.
					Material giftMaterial = Material.getMaterial(LockPick.giftItem.toUpperCase());
					if (giftMaterial != null) {
						player.getInventory().addItem(new ItemStack(giftMaterial, 1));
					}
					player.updateInventory();
				} else if (is.getType() != Material.AIR && is.getType() != null) {
					// has item, give
					player.getInventory().addItem(is);
					player.updateInventory();
				} else {

					// A stack of type AIR is treated like an empty slot, but the gift name in the
					// message is lower-cased here.
					String gift = "";
					if (MessageManager.checkMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE")) {
						gift = MessageManager.messages
								.get("PLAYER_GIFT_ITEM_AIR_MESSAGE");
					}
					player.sendMessage(LockPick.tag
							+ MessageManager.messages
									.get("PLAYER_RANDOM_AIR_ITEM_MESSAGE")
							+ gift.replace("%GIFT", LockPick.giftItem.toLowerCase()));

					// no item, give
					Material giftMaterial = Material.getMaterial(LockPick.giftItem.toUpperCase());
					if (giftMaterial != null) {
						player.getInventory().addItem(new ItemStack(giftMaterial, 1));
					}
					player.updateInventory();

				}

			} else {
				// Without the take-one mode, a success opens the container's own inventory to the
				// player.
				if (block.getState() instanceof Chest) {
					Chest chest = (Chest) block.getState();
					player.openInventory(chest.getInventory());

				} else if (block.getState() instanceof Furnace) {

					Furnace furnace = (Furnace) block.getState();
					player.openInventory(furnace.getInventory());

				} else if (block.getState() instanceof BrewingStand) {

					BrewingStand bs = (BrewingStand) block.getState();
					player.openInventory(bs.getInventory());

				} else if (block.getState() instanceof Dropper) {

					Dropper d = (Dropper) block.getState();
					player.openInventory(d.getInventory());

				} else if (block.getState() instanceof Dispenser) {

					Dispenser d = (Dispenser) block.getState();
					player.openInventory(d.getInventory());

				} else if (block.getState() instanceof Hopper) {
					Hopper h = (Hopper) block.getState();
					player.openInventory(h.getInventory());
				}
				player.giveExp(1);
				if (LockPick.allowLeveling) {
					LockPick.FML.IncrementLevel(player,
							"LockPicklevelingStats", 1);
				}
				player.updateInventory();

			}

			return;
		}

		// Failure path, reached only when the roll is above the success percent.
		PlayerUtil.tryToKill(player, 1);
		// One lock pick is used up; the last one empties the hand.
		if (player.getItemInHand().getAmount() > 1) {
			player.getItemInHand().setAmount(
					player.getItemInHand().getAmount() - 1);
		} else {
			player.setItemInHand(null);
		}
		// The warning goes through PlayerUtil with 10 as the range, filling %PLAYER and %X, %Y, %Z
		// from the clicked block.
		PlayerUtil.tellAllPlayersInRangeAMessage(
				player,
				10,
				LockPick.tag
						+ MessageManager.messages
								.get("PLAYER_FAIL_PICK_RANGE_MESSAGE")
								.replace("%PLAYER", player.getName())
								.replace("%X", block.getX() + "")
								.replace("%Y", block.getY() + "")
								.replace("%Z", block.getZ() + ""));

	}

	/**
	 * Door handler; it uses the same filters as the container handler but checks
	 * LockPick.doorsToBePicked and has its own base chance.
	 */
	@EventHandler
	public void onDoorPick(PlayerInteractEvent event) {
		Player player = event.getPlayer();

		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}

		if (player.getItemInHand().getType() != Material.getMaterial(LockPick.lockPick.toUpperCase())) {
			return;
		}

		String current = "";

		for (String s : LockPick.doorsToBePicked) {
			if (event.getClickedBlock().getType()
					.equals(Material.getMaterial(s.toUpperCase()))) {
				current = s;
				break;
			}
		}
		if (current == "") {
			return;
		}
		boolean allow = false;
		for (String s : LockPick.worldsToPickIn) {
			if (player.getLocation().getWorld().getName().equalsIgnoreCase(s)) {
				allow = true;
				break;
			}
		}

		if (!allow) {
			return;
		}

		if (!player.hasPermission(LockPick.lockettePick)) {
			player.sendMessage(LockPick.tag
					+ MessageManager.messages.get("PLAYER_NO_PERMISSION_MESSAGE"));
			return;
		}

		Block block = event.getClickedBlock();
		
		// The lower half holds the door's open state, so a click on the top half is redirected to
		// the block below before changing it; a trapdoor has no halves.
		if( block.getState().getData() instanceof Door && ((Door)block.getState().getData()).isTopHalf() ){
			block = block.getRelative(BlockFace.DOWN);
		}

		// The event is cancelled only after every filter passes, so other right-clicks with the
		// lock pick behave normally.
		event.setCancelled(true);

		int succeed = LockPick.baseDoorSucceed;
		if (LockPick.allowLeveling) {
			LockPickLeveling lpl = new LockPickLeveling(player, 1, LockPick.baseDoorSucceed,
					LockPick.dataFolder);
			succeed = lpl.GetSucceedPercent();
		}
		Random r = new Random(System.currentTimeMillis());
		// The roll works like the container one: a percent of p succeeds on p + 1 of the 100
		// values.
		if (r.nextInt(100) <= succeed) {
			// open;
			final BlockState state = block.getState();
			final Openable door = (Openable) state.getData();
			door.setOpen(true);
			state.setData((MaterialData) door);
			state.update();
			// The close task runs on the main thread 60 ticks later, about three seconds at the
			// normal 20 ticks per second.
			LockPick.LP.getServer().getScheduler()
					.scheduleSyncDelayedTask(LockPick.LP, new Runnable() {
						@Override
						public void run() {
							// This reads the block that was clicked, not the lower half picked for
							// opening.
							Block block = event.getClickedBlock();
							// For these four types the saved snapshot is closed and written back.
							if (block.getType() == Material.TRAP_DOOR || block.getType() == Material.WOOD_DOOR
									|| block.getType() == Material.IRON_DOOR || block.getType() == Material.IRON_DOOR_BLOCK) {
								door.setOpen(false);
								state.setData((MaterialData) door);
								state.update();
							} else {
								// Other types are closed by editing raw block data instead.
								door.setOpen(false);
								byte data = block.getData();
								// A set 0x8 bit moves the edit to the block below, as the top-half
								// check does before opening.
								if ((data & 0x8) == 0x8) {
									block = block.getRelative(BlockFace.DOWN);
									data = block.getData();
								}
								if (!door.isOpen()) {
									// Masking with 0xB clears only bit 0x4 and keeps bits 0x1, 0x2
									// and 0x8; a door toggle effect then plays at that block.
									data &= 0xB;
									block.setData(data, true);
									block.getWorld().playEffect(block.getLocation(), Effect.DOOR_TOGGLE, 0);
								}
							}
						}
					}, 60L);
			// A door success advances the leveling stats but, unlike a container success, grants
			// no experience.
			if (LockPick.allowLeveling) {
				LockPick.FML.IncrementLevel(player,
						"LockPicklevelingStats", 1);
			}
			return;
		}

		// A failed door pick costs a lock pick the same way a failed container pick does.
		PlayerUtil.tryToKill(player, 1);
		if (player.getItemInHand().getAmount() > 1) {
			player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
		} else {
			player.setItemInHand(null);
		}
		
		// The coordinates here are those of the lower half when a top half was clicked.
		PlayerUtil.tellAllPlayersInRangeAMessage(
				player,
				10,
				LockPick.tag
						+ MessageManager.messages
								.get("PLAYER_FAIL_DOOR_PICK_RANGE_MESSAGE")
								.replace("%PLAYER", player.getName())
								.replace("%X", block.getX() + "")
								.replace("%Y", block.getY() + "")
								.replace("%Z", block.getZ() + ""));

	}

}
