/*
 * An eagerly built singleton whose public area field callers read and write directly.
 */
package com.briterex.video.common.area;

/**
 * Holds the area (region) the user's videos are published under; empty until one is chosen.
 */
public class AreaManager {

    private static final AreaManager instance = new AreaManager();

    public String area = "";

    public static AreaManager getInstance() {
        return instance;
    }

    private AreaManager() {
    }
}
