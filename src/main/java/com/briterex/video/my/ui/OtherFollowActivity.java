/*
 * Shows the accounts another user follows through AbstractFollowActivity. start stores the user's
 * id and name as Intent extras; configureTitle reads them, sets the header and keeps the id in
 * otherUserId. createRequest then builds a UserCommenterListRequest with that id as ouid plus the
 * inherited offset, so it needs configureTitle to have run first.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.my.request.UserCommenterListRequest;

public class OtherFollowActivity extends AbstractFollowActivity {
    private String otherUserId;

    public static final String EXTRA_USER_ID = "User_id";
    public static final String EXTRA_USER_NAME = "User_name";

    @Override
    protected void configureTitle() {
        String otherUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
        otherUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        // With name "abc" the title becomes "abc的关注"; a missing name extra gives "null的关注".
        titleTv.setText(String.format("%s的关注", otherUserName));
        // Unlike the fans screen, only the upper empty-state line is set; the lower one keeps
        // whatever the base layout holds.
        abnormalFollowNoResultTextAbove.setText("亲，他还没有");
    }

    public static void start(Context context, String otherUserId, String otherUserName) {
        Intent intent = new Intent(context, OtherFollowActivity.class);
        intent.putExtra(OtherFollowActivity.EXTRA_USER_NAME, otherUserName);
        intent.putExtra(OtherFollowActivity.EXTRA_USER_ID, otherUserId);
        context.startActivity(intent);
    }

    @Override
    public RxApiRequest createRequest() {
        RxApiRequest request = UserCommenterListRequest.create();
        request.addHeader("ouid", otherUserId);
        request.addHeader("offset", offset);
        return request;
    }
}
