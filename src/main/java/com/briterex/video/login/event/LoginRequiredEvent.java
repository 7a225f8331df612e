package com.briterex.video.login.event;

/**
 * Posted on EventBus when the server answers 202: the session is missing or no longer valid.
 */
public class LoginRequiredEvent {
}
