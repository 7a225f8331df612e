/*
 * An immutable pair of strings, fixed in the constructor and read through getFirst and getSecond;
 * either value may be null.
 */
package com.briterex.video.home.model;

public class StringPair {
    private String first;
    private String second;
    public StringPair(String first,String second){
        this.first=first;
        this.second=second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
