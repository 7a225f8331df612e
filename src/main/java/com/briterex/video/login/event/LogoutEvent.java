package com.briterex.video.login.event;

/**
 * Posted on EventBus after the user has logged out and been cleared.
 */
public class LogoutEvent {
}
