/*
 * Answers the xp command for players holding the Lockette.Pick permission by reporting one of
 * three kinds of progress. The arguments are joined with single spaces and compared
 * case-insensitively to lockpick, pickpocket or enchanting; the first two read stored leveling
 * data through LockPickLeveling with types 1 and 2, and the last uses the player's vanilla
 * experience.
 */
package info.garrozo.lockpick.commands;

import info.garrozo.lockpick.LockPick;
import info.garrozo.lockpick.utils.LockPickLeveling;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class XPCommand implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String currentAlias, String[] args) {

		// Non-players and players without the permission get no reply.
		if (sender instanceof Player) {
			Player player = (Player) sender;

			//check if the player has permission
			if (sender.hasPermission(LockPick.lockettePick)) {
				StringBuilder message = new StringBuilder();

				// Because of the joining, "/xp Lock Pick" becomes "Lock Pick", which matches none
				// of the three words.
				if (args.length > 0) {
					message.append(args[0]);
					for (int i = 1; i < args.length; i++) {
						message.append(" ");
						message.append(args[i]);
					}
				}
				
				if (message.toString().toLowerCase().equals("lockpick")) {
					LockPickLeveling lpl = new LockPickLeveling(player, 1, LockPick.basePickPocketSucceed, LockPick.LP.getDataFolder().getAbsolutePath());
					double totLevel = lpl.TotalLevel();
					// Levels are shown one lower than the floored total, and remaining xp assumes
					// 8 xp per level; for example 20 xp gives a total of 3, so 2.0 levels and
					// |2.5 - 3| * 8 = 4.0 xp.
					player.sendMessage(LockPick.tag + "You have " + (Math.floor(totLevel) - 1) + " levels, and you are " + Math.abs(((lpl.GetLevelExP() / 8.0) - Math.floor(totLevel)) * 8.0) + " xp from levling up.");
					
				} else if (message.toString().toLowerCase().equals("pickpocket")) {
					LockPickLeveling lpl = new LockPickLeveling(player, 2, LockPick.basePickPocketSucceed, LockPick.LP.getDataFolder().getAbsolutePath());
					double totLevel = lpl.TotalLevel();
					player.sendMessage(LockPick.tag + "You have " + (Math.floor(totLevel) - 1) + " levels, and you are " + Math.abs(((lpl.GetLevelExP() / 8.0) - Math.floor(totLevel)) * 8.0) + " xp from levling up.");
				} else if (message.toString().toLowerCase().equals("enchanting")) {
					double progress = player.getExp();
					// getExp is the fraction of the current level already earned, so with 10 xp
					// per level and 0.3 progress this gives 10 - 3 = 7.
					double xpToLevel = (player.getExpToLevel() - (progress * player.getExpToLevel()));
					double roundedXpToLevel = Math.round(xpToLevel);

					player.sendMessage("You have " + player.getLevel() + " Levels, and you are " + roundedXpToLevel + " away from the next Level.");
				}
			}
		}
		// Returning true for every input keeps Bukkit from printing the command's usage text.
		return true;
	}

}
