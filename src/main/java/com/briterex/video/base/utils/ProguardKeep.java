package com.briterex.video.base.utils;

/**
 * Marker interface: classes that implement it are kept whole by ProGuard (names and members), for
 * example classes read or written by reflection.
 */
public interface ProguardKeep {
}
