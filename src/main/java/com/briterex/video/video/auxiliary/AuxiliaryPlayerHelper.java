/*
 * Process-wide singleton that holds one draft per video id until it is removed, cleared or the
 * helper is released. Drafts are stored as Object and getDraft casts to whatever type the caller
 * asks for, so reading a draft as a type other than the one it was saved with throws
 * ClassCastException where the caller assigns it.
 */
package com.briterex.video.video.auxiliary;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the video pages leave behind for later in this process: the comment draft per video.
 */
public class AuxiliaryPlayerHelper {
    private static volatile AuxiliaryPlayerHelper instance;

    /** vid to the unsent comment (the pages' UnSeedMsg). */
    private final Map<String, Object> drafts = new HashMap<>();

    /**
     * Double-checked locking: volatile on instance makes a fully built helper visible to other
     * threads.
     */
    public static AuxiliaryPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (AuxiliaryPlayerHelper.class) {
                if (instance == null) {
                    instance = new AuxiliaryPlayerHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasDraft(String vid) {
        return drafts.containsKey(vid);
    }

    /** The draft saved for the video, as the type it was saved with; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getDraft(String vid) {
        return (T) drafts.get(vid);
    }

    public void saveDraft(String vid, Object draft) {
        drafts.put(vid, draft);
    }

    public void removeDraft(String vid) {
        drafts.remove(vid);
    }

    /** Drops every draft, e.g. when the user logs out. */
    public void clear() {
        drafts.clear();
    }

    /** Drops every draft and this helper itself, when the app's main screen ends. */
    public void release() {
        clear();
        // With instance cleared, the next getInstance builds a new, empty helper.
        instance = null;
    }
}
