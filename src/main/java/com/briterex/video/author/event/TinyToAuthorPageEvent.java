package com.briterex.video.author.event;

/**
 * Posted from a short video to open its author's page, the home pager's second page.
 */
public class TinyToAuthorPageEvent {
}
