/*
 * Contract for a throttle that counts requests and tracks the time of the last recorded one.
 */
package com.briterex.video.video;

public interface ITimeRecorder {
    /**
     * 当前时间距离上次记录的时间是否超过了设定的间隔
     */
    boolean isIntervalPassed();

    /**
     * 是否可以开始记录本次的请求次数
     */
    boolean canRecord();

    /**
     * 记录这次的请求次数
     */
    void record();

    /**
     * 重置计时器  记录为当前时间
     */
    void resetRecord();
}
