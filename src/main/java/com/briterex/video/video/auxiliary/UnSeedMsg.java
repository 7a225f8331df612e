/*
 * Plain holder whose fields are set directly; the reply fields stay null unless set.
 */
package com.briterex.video.video.auxiliary;

import com.briterex.video.video.entity.UserProfile;

/**
 * A comment not sent yet: its text and, for a reply, the comment id and the user it answers.
 * Kept per video while the detail page is away.
 */
public class UnSeedMsg {
    public String content;
    public String replycid;
    public UserProfile replyUser;
}
