/*
 * Keeps the chat message templates in messages.yml inside LockPick.dataFolder, with a HashMap copy
 * of its top-level entries for lookups. The YAML is loaded once when the class initializes. init
 * adds each default only when its key is absent, so edited texts survive, then saves the file and
 * refills the map. setMessage changes both copies and saves at once.
 */
package info.garrozo.lockpick.utils;

import info.garrozo.lockpick.LockPick;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

    private static File messageFile = new File(LockPick.dataFolder, "messages.yml");
    /**
     * loadMessages rereads this in-memory object, not the file, so later edits to the file are not
     * picked up by it.
     */
    private static FileConfiguration messageYaml = YamlConfiguration.loadConfiguration(messageFile);
    public static HashMap<String, String> messages = new HashMap<String, String>();

    public static void loadMessages() {
        // Clearing first keeps keys that were removed from the YAML out of the map.
        messages.clear();

        // getValues(false) yields top-level keys only; nested sections are not copied as separate
        // entries.
        for (String s : messageYaml.getValues(false).keySet()) {
            messages.put(s,messageYaml.getString(s));
        }
    }

    public static void create() {

        if (!messageFile.exists()) {
            try {
                messageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void save() {

        create();

        try {
            messageYaml.save(messageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setMessage(String name, String message) {
        messageYaml.set(name, message);
        messages.put(name, message);

        save();
    }

    public static boolean checkMessage(String name){

        for (String s : messageYaml.getValues(false).keySet()) {
            // Case is ignored here, but the messages map keeps each key's exact case from the
            // file.
            if (name.equalsIgnoreCase(s)){
                return true;
            }
        }
        
        return false;
    }

    public static void init() {
        // Only missing keys get a default, so a customized message is never overwritten.
        if (!checkMessage("PLAYER_FAIL_PICK_RANGE_MESSAGE")){
            setMessage("PLAYER_FAIL_PICK_RANGE_MESSAGE",
                    "%PLAYER is trying to pick a lock at X: %X Y: %Y Z: %Z");
        }
        if (!checkMessage("PLAYER_FAIL_DOOR_PICK_RANGE_MESSAGE")){
            setMessage("PLAYER_FAIL_DOOR_PICK_RANGE_MESSAGE",
                    "%PLAYER is trying to pick a lock at X: %X Y: %Y Z: %Z");
        }

        if (!checkMessage("PLAYER_NO_PERMISSION_MESSAGE")){
            setMessage("PLAYER_NO_PERMISSION_MESSAGE",
                    "You do not have permission to pick locks.");
        }

        if (!checkMessage("PLAYER_RANDOM_AIR_ITEM_MESSAGE")){
            setMessage("PLAYER_RANDOM_AIR_ITEM_MESSAGE",
                    "The random slot that you picked was air, sorry.");
        }

        if (!checkMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE")){
            setMessage("PLAYER_GIFT_ITEM_AIR_MESSAGE",
                    "Here, have a %GIFT instead.");
        }
        if (!checkMessage("PLAYER_FAIL_PICKPOCKET_MESSAGE")){
            setMessage("PLAYER_FAIL_PICKPOCKET_MESSAGE",
                    "%PLAYER is trying to pick your pocket.");
        }
        // Each setMessage has already saved; this save also writes the file when nothing was
        // added, and loadMessages then rebuilds the map.
        save();
        loadMessages();
    }
}
