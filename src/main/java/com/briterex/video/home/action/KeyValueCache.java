/*
 * A process-wide string cache: getInstance lazily creates one instance with double-checked
 * locking, and values are read and written through a plain HashMap.
 */
package com.briterex.video.home.action;

import com.briterex.video.user.UserManager;

import java.util.HashMap;

public class KeyValueCache {
    private static volatile KeyValueCache instance;
    HashMap<String,String> values=new HashMap<>();
    String lastKey;
    String lastValue;

    public static KeyValueCache getInstance(){
        if (instance ==null) {
            // Locks on UserManager.class, the same lock used by PlaybackController and
            // ViewHolderPlaybackController.
            synchronized (UserManager.class) {
                if (instance ==null) {
                    instance =new KeyValueCache();
                }
            }
        }
        return instance;
    }

    public String getValue(String key) {
        if(this.containsKey(key)){
            return  this.values.get(key);
        }
        // An absent or null key gives an empty string, so callers cannot tell it apart from a
        // stored empty value.
        return  "";
    }
    public void putValue(String key,String value){
        values.put(key,value);
    }

    public void clearLast() {
        lastKey=null;
        lastValue=null;
    }
    public boolean containsKey(String key){
        // A null key returns false before the map is queried.
        return key==null?false:values.containsKey(key);
    }
}
