/*
 * Captures a class's simple name once at construction; passing null throws NullPointerException.
 */
package com.briterex.video.home.model;

public class ClassTag {
    public final String simpleName;

    public ClassTag(Class clazz) {
        simpleName =clazz.getSimpleName();
    }
}
