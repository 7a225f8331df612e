package com.briterex.video.common.receive;

/**
 * Posted on EventBus when the network connection changes; the lists re-check it themselves.
 */
public class NetChangeEvent {
}
