/*
 * When a player joins and leveling is enabled, calls createFile for each leveling stat set the
 * player holds a permission for: LockPick.FML for lock picking and LockPick.FMP for pickpocketing.
 */
package info.garrozo.lockpick.listeners;

import info.garrozo.lockpick.LockPick;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinEventListener implements Listener {
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) { 
		
		if (!LockPick.allowLeveling) {
			return;
		}
		
		if(event.getPlayer().hasPermission(LockPick.lockettePick)) {  
			 LockPick.FML.createFile(event.getPlayer(), "LockPicklevelingStats");
		}
		
		if(event.getPlayer().hasPermission(LockPick.pickPocket)) {
			LockPick.FMP.createFile(event.getPlayer(), "PickPocketlevelingStats");
		}
		
		
	}

}
