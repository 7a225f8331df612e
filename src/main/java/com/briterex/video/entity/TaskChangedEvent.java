package com.briterex.video.entity;

/**
 * Posted when the user's tasks changed, so the My tab reloads the user info.
 */
public class TaskChangedEvent {
}
