package com.briterex.video.author.event;

/**
 * Posted while the home pager moves towards the author page, so that page loads its author at once
 * instead of waiting until it is shown.
 */
public class RequestRightNowEvent {
}
