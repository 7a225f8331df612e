package com.briterex.video.login.event;

/**
 * Posted on EventBus after a phone has been bound to the user.
 */
public class PhoneBindEvent {
}
