/*
 * Shows a screen with a title bar and a FollowRecommendFragment placed in fl_container; callers
 * open it through start(Context). Author-info events delivered on the main thread are handed to
 * that fragment, and the back button closes the screen.
 */
package com.briterex.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.follow.ui.FollowRecommendFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowRecommendActivity extends TtkSwipeBackActivity {

    public static void start(Context context) {
        // No task flags are added, so callers should pass an Activity context.
        Intent in = new Intent(context, FollowRecommendActivity.class);
        context.startActivity(in);
    }

    @BindView(R.id.title_tv)
    TextView titleTv;

    FollowRecommendFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_recommend);
        // Binding has to come after setContentView, because the binding looks up views in the
        // window.
        ButterKnife.bind(this);
        titleTv.setText(ResourceUtils.getString(R.string.more_follow));
        // replace keeps a single fragment in the container. After the activity is recreated, the
        // new instance replaces any restored one, and the field points at the new one.
        fragment = FollowRecommendFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,fragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent event) {
        // An event that arrives before onCreate assigns the fragment is dropped.
        if (fragment != null) {
            fragment.onAuthorEvent(event);
        }
    }

    @OnClick({R.id.title_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
        }
    }
}
