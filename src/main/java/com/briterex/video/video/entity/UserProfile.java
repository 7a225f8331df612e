/*
 * Supplies the nick and badge picture that both Comment and CommentReply provide.
 */
package com.briterex.video.video.entity;

public interface UserProfile {
    String getNick();

    String getVippic();
}
