package com.briterex.video.login.event;

/**
 * Posted on EventBus after a user has logged in and been stored.
 */
public class LoginEvent {
}
