/*
 * Fills AbstractFollowActivity's hooks for the current user's own follow list: configureTitle sets
 * the header text and shows a right-side icon, and createRequest builds a CommenterListRequest
 * that carries only the inherited offset and no user id.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briterex.video.R;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.my.request.CommenterListRequest;

public class MyfollowActivity extends AbstractFollowActivity {

    @Override
    protected void configureTitle() {
        titleTv.setText("我的关注");
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setImageResource(R.drawable.my_follow_icon);
    }

    /**
     * Needs no extras, unlike the Other* screens, because the request identifies no other user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyfollowActivity.class));
    }

    @Override
    public RxApiRequest createRequest() {
        RxApiRequest request = CommenterListRequest.create();
        request.addHeader("offset", offset);
        return request;
    }
}
