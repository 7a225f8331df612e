/*
 * Empty class with no fields or methods; it holds no behavior.
 */
package com.briterex.video.video.comment;

public class CommentPlaceholder {
}
