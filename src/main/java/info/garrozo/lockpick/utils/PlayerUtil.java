/*
 * Applies in-game effects to players: tryToKill hurts or kills a player and may take xp away, and
 * tellAllPlayersInRangeAMessage sends a chat line to players near another.
 */
package info.garrozo.lockpick.utils;

import info.garrozo.lockpick.LockPick;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerUtil {

	

	public static boolean tryToKill(Player player,int type) {
		double h = player.getHealth();
		// With damage toggled off the player is left untouched and false is returned.
		if (LockPick.toggleDamage){
		// E.g. 10 health drops to 7; below 3.5 the player is killed instead and true is returned.
		if (h >= 3.5){
			
			player.setHealth(h - 3.0);
			return false;
			
		}else{
		player.setHealth(0);

		if(LockPick.loseXpOnDeath){
			player.sendMessage(ChatColor.GRAY+ "Well, it appears that while trying to break the lock, you died.");
			LockPick.LP.getServer().broadcastMessage(ChatColor.DARK_RED + player.getName() + " died of mysterious reasons.");	
		}
		if (LockPick.allowLeveling){
		if(LockPick.loseXpOnDeath){
			
    			int XpToLose = LockPick.xpToLoseOnDeath;
    			// Only type 1 or 2 loses xp, each in its own stats folder, but the message below
    			// is sent for any type.
    			if (type == 1){
    				
    				LockPick.FML.DecrementLevel(player,"LockPicklevelingStats",1,XpToLose);
    				
    			}else if(type == 2){
    				LockPick.FMP.DecrementLevel(player,"PickPocketlevelingStats",2,XpToLose);
    				
    				}
    			player.sendMessage("You died, and thus you lost " + XpToLose + " Lockpicking Xp points.");
    			
    			LockPick.LP.getServer().broadcastMessage(ChatColor.DARK_RED + player.getName() + " died of mysterious reasons.");
    		}
    		
    	}
		return true;
	}
		}
	return false;
	}

	public static void tellAllPlayersInRangeAMessage(Player p, int CubeRange,
			String msg) {
		// The box reaches CubeRange blocks from the player along each axis, and non-player
		// entities are skipped.
		List<Entity> around = p.getNearbyEntities(CubeRange, CubeRange, CubeRange);
		for(Entity en : around)
	    {
	        if(en instanceof Player)
	        {
	            Player s = (Player) en;
	            
	            s.sendMessage(msg);
	        }
	    }
		
	}	
	
}
