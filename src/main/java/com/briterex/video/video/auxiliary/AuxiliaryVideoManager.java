/*
 * Singleton whose data methods lock on the instance. Positions are keyed by vid and last only as
 * long as the process.
 */
package com.briterex.video.video.auxiliary;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of the position each video was left at, by vid, so that playing it again
 * resumes there. A video that played to its end, or was released, starts from 0 again.
 */
public class AuxiliaryVideoManager {
    private static volatile AuxiliaryVideoManager instance;

    private final Map<String, Long> positions = new HashMap<>();

    public static AuxiliaryVideoManager getInstance() {
        if (instance == null) {
            synchronized (AuxiliaryVideoManager.class) {
                if (instance == null) {
                    instance = new AuxiliaryVideoManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean hasPosition(String vid) {
        // A null vid is never stored, so it never has a position.
        return vid != null && positions.containsKey(vid);
    }

    /**
     * The saved position in milliseconds, or 0 when none is saved.
     */
    public synchronized long getPosition(String vid) {
        Long position = positions.get(vid);
        // An unknown or null vid gives 0, so callers can seek without checking hasPosition first.
        return position == null ? 0L : position;
    }

    public synchronized void savePosition(String vid, long position) {
        if (vid != null) {
            positions.put(vid, position);
        }
    }

    /**
     * Completion forgets the position, so a finished video starts from 0 next time instead of at
     * its end.
     */
    public void onVideoCompleted(String vid) {
        release(vid);
    }

    public synchronized void release(String vid) {
        positions.remove(vid);
    }

    /**
     * Forgets every saved position (the app is closing).
     */
    public synchronized void release() {
        positions.clear();
    }
}
