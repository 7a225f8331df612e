/*
 * A mutable int box: position starts at the constructor argument and can change through the public
 * field.
 */
package com.briterex.video.home.model;

public class ItemPosition {
     public int position=0;

    public ItemPosition(int pos) {
        position=pos;
    }
}
