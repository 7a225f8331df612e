/*
 * Fills the follow list with the signed-in user's fans, paging by the base class's offset cursor.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.my.request.CommenterPageRequest;

/**
 * The signed-in user's fans.
 */
public class MyFansActivity extends AbstractFollowActivity {

    @Override
    protected void configureTitle() {
        titleTv.setText("我的粉丝");
        abnormalFollowNoResultTextAbove.setText("亲,你还没有粉丝哦");
        // Clears the second empty-list line, so only the first line shows when there are no fans.
        abnormalFollowNoResulTextBelow.setText("");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Override
    public RxApiRequest createRequest() {
        RxApiRequest request = CommenterPageRequest.create();
        // Empty for the first page, then the cursor from the last reply.
        request.addHeader("offset", offset);
        return request;
    }
}
