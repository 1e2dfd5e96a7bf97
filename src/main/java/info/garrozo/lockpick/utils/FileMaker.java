/*
 * Stores one int per player in a binary file at dataFolder/pathName/<player name>.lkpk.
 * IncrementLevel and DecrementLevel read it through readFromFile, adjust it with a floor of 1 and
 * write it back through writeToFile. writeToFile only writes to a file that already exists, so
 * createFile has to run first.
 */
package info.garrozo.lockpick.utils;

import info.garrozo.lockpick.LockPick;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class FileMaker {
	String dataFolder = "";
    Logger log = LockPick.log;
    /**
     * Overwritten with startingLevel by each readFromFile call and returned from its failure
     * paths.
     */
    public int DefaultLevel = 0;

    public FileMaker(String dataFolder){
		this.dataFolder = dataFolder;
    }

    public String PlayerPath(Player p,String pathName){
		String folder = dataFolder + File.separatorChar + pathName;
		File folderFile = new File(folder);
		if(!folderFile.exists()){
			// mkdir makes only the last folder, so dataFolder itself must already exist; its
			// result is not checked.
			folderFile.mkdir();
		} 
        return folderFile.getAbsolutePath() + File.separatorChar + p.getName() + ".lkpk";
    }

    public void createFile(Player p,String FolderName){
        File f1 = new File(PlayerPath(p,FolderName));
		if(!f1.exists()){
			try {
				if(!f1.createNewFile()){
					log.severe("DID NOT CREATE FILE!!!!!!");
				}
			} catch (IOException e) {
				log.severe("IO EXCEPTION: DID NOT CREATE FILE!!!!!!");
				e.printStackTrace();
			}
		}
    }
    // Each player file holds a single int with the player's xp
    public void writeToFile(Player p, int XpAmnt,String pathName){
    	File f1 = new File(PlayerPath(p,pathName));
    	// canWrite is false for a missing file, so until createFile has made it this call does
    	// nothing.
    	if (f1.canWrite()){
    		try {
    			
    			// Zero or negative amounts are stored as 1, e.g. -4 becomes 1.
    			if(XpAmnt <= 0){
    				XpAmnt = 1;
    			} 
    			// FileOutputStream truncates, so the file ends up holding just the four bytes from
    			// writeInt.
    			FileOutputStream fileOut = new FileOutputStream(f1);
				DataOutputStream binOut = new DataOutputStream(fileOut);
				
				binOut.writeInt(XpAmnt);
				binOut.close();
				fileOut.close();
			} catch (Exception e) {
				log.info("Error: "+e.getMessage());
			}
    		
    		
    	}
    }
    public int readFromFile(Player p, String pathName, int startingLevel){
    	
    	DefaultLevel = startingLevel;
    	File f1 = new File(PlayerPath(p,pathName));
    	int i = 0;
    	try (FileInputStream fstream = new FileInputStream(f1);
        		DataInputStream in = new DataInputStream(fstream)) {
        	i = in.readInt();
        	if(i <= 0){
        		i = startingLevel;
    			
        	}
        	
        	return i;
    	}catch (EOFException e){
    		log.severe("EOFException: "+ e.getMessage()+" The cause is found at: "+e.getCause());
    		// An empty file, such as one just made by createFile, has fewer than four bytes; the
    		// fallback is written back so later reads succeed.
    		i = DefaultLevel;
    		writeToFile(p,i,pathName);
    	} catch (Exception e){
    		log.severe("Exception: "+ e.getMessage()+" The cause is found at: "+e.getCause());
    		// Other failures, such as a missing file, return the fallback without writing
    		// anything.
    		i = DefaultLevel;
			
    	}
    	
		return i;
    	
    }
    public int IncrementLevel(Player p,String pathName,int startingLevel){
    	
    	int levels = readFromFile(p,pathName,startingLevel);
    	// E.g. a stored 5 becomes 6, while anything at or below 1 becomes 2.
    	if (levels <= 1){
			levels = 1;			
		}
		levels ++;
		
		writeToFile(p,levels,pathName);
		
    	return levels;
    }
    public int DecrementLevel(Player p, String pathName, int startingLevel,int XpToLose){
    	
    	
    	int levels = readFromFile(p,pathName,startingLevel);
		if (XpToLose == 0){
			return levels;
		}
		levels = levels - XpToLose;
		// E.g. 10 xp minus 15 gives -5, which is stored as 1.
		if (levels <= 1){
			levels = 1;			
		}		
		
		writeToFile(p,levels,pathName);
    	return levels;
    }
    

}
