/*
 * A mutable int box: count starts at the constructor argument and can change through the public
 * field.
 */
package com.briterex.video.home.model;

public class CountHolder {
    public int count;

    public CountHolder(int videoOffset) {
        count=videoOffset;
    }
}
