/*
 * Handles a right-click on another player while holding the configured lock pick item as a
 * pickpocket attempt. The attempt goes ahead only when pickpocketing is enabled, the player's
 * world is in the active list and they hold the pickpocket permission. A roll against the base or
 * leveled success percent decides the outcome: success either moves one random item or opens the
 * target's inventory, and failure calls PlayerUtil.tryToKill, uses up one lock pick and can warn
 * the target.
 */
package info.garrozo.lockpick.listeners;

import info.garrozo.lockpick.LockPick;
import info.garrozo.lockpick.utils.LockPickLeveling;
import info.garrozo.lockpick.utils.MessageManager;
import info.garrozo.lockpick.utils.PlayerUtil;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEntityEventListener implements Listener {

	
	@EventHandler
	public void onPickPocket(PlayerInteractEntityEvent event) {
		
		//setup variables
		Player player = event.getPlayer();
		Entity target = event.getRightClicked();
		
		//this listener is only activated by players
		if (!(target instanceof Player)) 
			return;
		if (!LockPick.allowPickPocket)
			return;
		
		boolean allow = false;
		for (String s : LockPick.worldsToPickIn) {
			if (player.getWorld().getName().equalsIgnoreCase(s)) {
				allow = true;
				break;
			}
		}
		
		if (!allow)
			return;
		
		Player victim = (Player) target;
		
		//check if this is the event we want.
		if (player.getItemInHand().getType() != Material.getMaterial(LockPick.lockPick.toUpperCase()))
			return;
		
		if (!player.hasPermission(LockPick.pickPocket)) {
			player.sendMessage(LockPick.tag + MessageManager.messages.get("PLAYER_NO_PERMISSION_MESSAGE"));
			return;
		}
		
		int succeed = LockPick.basePickPocketSucceed;
		
		// With leveling on, type 2 leveling data replaces the base chance with the player's own
		// percent.
		if (LockPick.allowLeveling) {
			LockPickLeveling lpl = new LockPickLeveling(player, 2, LockPick.basePickPocketSucceed, LockPick.dataFolder);
			succeed = lpl.GetSucceedPercent();
		}
		
		Random r = new Random(System.currentTimeMillis());
		
		// nextInt(100) yields 0 to 99 and the test includes succeed itself, so a value of 17
		// succeeds on 18 of the 100 outcomes.
		if (r.nextInt(100) <= succeed) {
			
			if (LockPick.takeOneItemPickPocket) {
				
				// Any slot index of the target's inventory can be chosen, including empty ones,
				// which lead to the gift branches.
				int slot = r.nextInt(victim.getInventory().getSize());
				ItemStack move = victim.getInventory().getItem(slot);
				
				if (move == null) {
					String gift = "";
					if (MessageManager.checkMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE"))
						gift = MessageManager.messages.get("PLAYER_GIFT_ITEM_AIR_MESSAGE");
					
					player.sendMessage(LockPick.tag + MessageManager.messages.get("PLAYER_RANDOM_AIR_ITEM_MESSAGE") + gift.replace("%GIFT", LockPick.giftItem.toLowerCase()));
					// Gives the configured gift item; the empty default name resolves to no
					// material, and then nothing is given.
					Material giftMaterial = Material.getMaterial(LockPick.giftItem.toUpperCase());
					if (giftMaterial != null)
						player.getInventory().addItem(new ItemStack(giftMaterial, 1));
					player.updateInventory();
					
					return;
				} else if (move.getType() == Material.AIR) {
					String gift = "";
					if (MessageManager.checkMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE"))
						gift = MessageManager.messages.get("PLAYER_GIFT_ITEM_AIR_MESSAGE");
					
					player.sendMessage(LockPick.tag + MessageManager.messages.get("PLAYER_RANDOM_AIR_ITEM_MESSAGE") + gift.replace("%GIFT", LockPick.giftItem.toLowerCase()));
					Material giftMaterial = Material.getMaterial(LockPick.giftItem.toUpperCase());
					if (giftMaterial != null)
						player.getInventory().addItem(new ItemStack(giftMaterial, 1));
					player.updateInventory();
				} else {
									
					// The copy is made before the amount drops, so it keeps the item's type and
					// data for the single item handed over.
					ItemStack transfer = move.clone();
					// One item is taken from the target's stack; taking the last one empties the slot.
					move.setAmount(move.getAmount() - 1);
					
					victim.getInventory().setItem(slot, move.getAmount() > 0 ? move : null);
					
					transfer.setAmount(1);
					player.getInventory().addItem(transfer);
					player.updateInventory();
					
				}
				
			} else {
				// The target's inventory is opened for the player, and whatever the returned view
				// holds on its cursor is moved across.
				ItemStack item = player.openInventory(victim.getInventory()).getCursor();
				player.getInventory().addItem(item);
				victim.getInventory().remove(item);
				player.updateInventory();
				victim.updateInventory();
				
				// Pickpocket xp is only earned in this open-inventory path, not when a single
				// random item is taken.
				if (LockPick.allowLeveling)
					LockPick.FMP.IncrementLevel(player, "PickPocketlevelingStats",1);
			}
			
		} else {
			
			PlayerUtil.tryToKill(player, 2);
			
			// A failed attempt uses up one held lock pick; the last one clears the hand.
			if (player.getItemInHand().getAmount() > 1)
				player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
			else
				player.setItemInHand(null);
			
			if (LockPick.sendMessageOnPickPocket)
				victim.sendMessage(LockPick.tag + MessageManager.messages.get("PLAYER_FAIL_PICKPOCKET_MESSAGE").replace("%PLAYER", player.getName()));
		}
			
	}
}
