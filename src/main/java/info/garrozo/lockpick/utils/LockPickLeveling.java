/*
 * Turns a player's stored xp into a level and a success percentage, reading the xp through a
 * FileMaker from the stats folder picked by type.
 */
package info.garrozo.lockpick.utils;

import info.garrozo.lockpick.LockPick;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class LockPickLeveling {
	
	String dataFolder = "";
    Player player = null;
    Logger logging = LockPick.log;
    /**
     * Indexed by level minus 1 for levels 1 to 15; GetSucceedPercent halves the entry.
     */
    int[] levels = new int[]{10,15,20,25,30,35,37,40,42,44,45,46,48,49,50};

    /**
     * The data folder is only set when type is 1 or 2; other values leave it empty.
     */
    public LockPickLeveling(Player p,int type, int BaseSucceedPrecent,String dataFolder) {
		if(type == 1){
			this.dataFolder = dataFolder + File.separatorChar + "LockPicklevelingStats";
		}
		if(type == 2){
			this.dataFolder = dataFolder + File.separatorChar + "PickPocketlevelingStats";
		}
		
		player = p;
	}
	FileMaker fileMaker = new FileMaker(this.dataFolder);
	public FileMaker fileMakerClass(){
		if(fileMaker == null){
			fileMaker = new FileMaker(dataFolder);
		}
		
		return fileMaker;
	}


    public int GetLevelExP(){
    	return  fileMakerClass().readFromFile(player, dataFolder, 1);
    }
   
    // One level per 8 xp, never below level 1
    public double TotalLevel(){
    	// E.g. 20 xp gives ceil(2.5) = 3, and anything from 0 to 8 xp gives level 1.
    	double level = Math.ceil(GetLevelExP()/8.0);
    	if (level <= 1.0){
    		return 1.0;
    	}
    	return level;
    }
    
    public int GetSucceedPercent(){
    	

    	double LevelNum = TotalLevel();
    	if (LevelNum < 1) {return 5;}
    	if (LevelNum > 15){return 30;}
    	// E.g. level 3 picks 20 and returns 10, and level 15 returns 25.
    	return levels[(int)(LevelNum - 1)]/2;
    	
    }


}
