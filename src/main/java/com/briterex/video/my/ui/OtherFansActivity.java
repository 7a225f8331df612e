/*
 * Shows another user's fans through AbstractFollowActivity. start puts the user's id and name into
 * the Intent; configureTitle reads both back and keeps the id in otherUserId, and createRequest
 * sends that id as the ouid header along with the inherited offset. createRequest therefore
 * depends on configureTitle having run first; before that, otherUserId is still null.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.my.request.UserCommenterPageRequest;

public class OtherFansActivity extends AbstractFollowActivity {
    private String otherUserId;

    /**
     * These keys must match between start and configureTitle; their values equal
     * OtherFollowActivity's keys, but the constants are separate.
     */
    public static final String EXTRA_USER_ID = "User_id";
    public static final String EXTRA_USER_NAME = "User_name";

    @Override
    protected void configureTitle() {
        String otherUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
        otherUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        // With name "abc" the title reads "abc的粉丝"; a missing name extra makes String.format print
        // "null的粉丝".
        titleTv.setText(String.format("%s的粉丝", otherUserName));
        abnormalFollowNoResultTextAbove.setText("亲,他还没有粉丝哦");
        // The lower empty-state line is blanked so only the message above shows when the list is
        // empty.
        abnormalFollowNoResulTextBelow.setText("");
    }

    public static void start(Context context, String otherUserId, String otherUserName) {
        Intent intent = new Intent(context, OtherFansActivity.class);
        intent.putExtra(OtherFansActivity.EXTRA_USER_NAME, otherUserName);
        intent.putExtra(OtherFansActivity.EXTRA_USER_ID, otherUserId);
        context.startActivity(intent);
    }

    @Override
    public RxApiRequest createRequest() {
        RxApiRequest request = UserCommenterPageRequest.create();
        request.addHeader("ouid", otherUserId);
        request.addHeader("offset", offset);
        return request;
    }
}
