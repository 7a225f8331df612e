package com.briterex.video.home.model;

/**
 * Two strings fixed at construction; either may be null.
 */
public class StringPair {
    private String first;
    private String second;
    public StringPair(String _ftype,String msg){
        first=_ftype;
        second=msg;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
