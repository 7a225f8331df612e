/*
 * Integer codes for three loading states: idle 0, loading 1, done 2.
 */
package com.briterex.video.home.constant;

public class ViewType {
    public  static  final  int STATE_IDLE = 0;
    public  static  final  int STATE_LOADING = 1;
    public  static  final  int STATE_DONE = 2;
}
