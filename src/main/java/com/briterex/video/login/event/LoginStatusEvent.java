package com.briterex.video.login.event;

/**
 * Posted on EventBus when the logged-in user's bindings changed, so pages reload their bind status.
 */
public class LoginStatusEvent {
}
