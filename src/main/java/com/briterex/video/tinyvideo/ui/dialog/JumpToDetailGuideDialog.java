/*
 * Shows a full-window dimmed guide with a copy of a feed card's function bar at the bar's position
 * on screen and a tip right below it. The constructor copies the live views' state into the copy:
 * like selection, comment count, follow text and visibility. The copy must therefore be built
 * after the card is laid out and shows its current state. show sets HomeFragment.detailGuideShown
 * and records the guide as seen. The dismiss listener clears the flag however the guide closes.
 */
package com.briterex.video.tinyvideo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.home.ui.videoItem.VideoViewHolder;

/**
 * One-time guide over a playing feed card: dims the screen and shows a copy of the card's function
 * bar (like, comments, follow) where the bar is, telling the user that tapping it opens the
 * detail page. Tapping the copy opens it; tapping elsewhere closes the guide. While it shows, the
 * cards ignore taps (HomeFragment.detailGuideShown).
 */
public class JumpToDetailGuideDialog extends Dialog {

    private final VideoViewHolder holder;
    private final View functionBar;
    private final View followView;
    private final View thumbUpView;
    private final String commentCount;

    public JumpToDetailGuideDialog(Context context, VideoViewHolder holder, View functionBar, View followView,
                                   View thumbUpView, String commentCount) {
        super(context, R.style.FeedGuideDialog);
        this.holder = holder;
        this.functionBar = functionBar;
        this.followView = followView;
        this.thumbUpView = thumbUpView;
        this.commentCount = commentCount;
        setContentView(R.layout.dialog_jump_to_detail_guide);
        setCanceledOnTouchOutside(true);
        initViews();
        // The flag is reset in the dismiss listener rather than in the click handlers, so a back
        // press or a tap outside also gives taps back to the cards.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HomeFragment.detailGuideShown = false;
            }
        });
    }

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View bar = findViewById(R.id.guide_bar);
        int[] location = new int[2];
        functionBar.getLocationOnScreen(location);
        // The bar's screen y is shifted up by the status bar height, and neither value may go
        // below 0. For example, a bar at y 1500 with a 60 px status bar gets a top margin of 1440.
        int top = Math.max(0, location[1] - Math.max(0, holder.getStatusBarHeight()));
        FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) bar.getLayoutParams();
        barParams.topMargin = top;
        // A bar that has not been measured yet reports height 0, and then the layout's own height
        // for the copy is kept.
        if (functionBar.getHeight() > 0) {
            barParams.height = functionBar.getHeight();
        }
        bar.setLayoutParams(barParams);
        View tip = findViewById(R.id.guide_tip);
        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tip.getLayoutParams();
        // The tip sits directly under the copy and uses whichever height the copy ended up with.
        tipParams.topMargin = top + barParams.height;
        tip.setLayoutParams(tipParams);

        ((ImageView) findViewById(R.id.guide_thumb_up)).setSelected(thumbUpView.isSelected());
        ((TextView) findViewById(R.id.guide_comment_num)).setText(NiceVideo.getWstr(commentCount));
        TextView follow = (TextView) findViewById(R.id.guide_follow);
        // Visibility is copied as is, so a hidden follow button stays hidden in the copy. Its text
        // and selection are copied only when it is a TextView.
        follow.setVisibility(followView.getVisibility());
        if (followView instanceof TextView) {
            follow.setText(((TextView) followView).getText());
            follow.setSelected(followView.isSelected());
        }

        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the copy is consumed by this listener, so it does not also reach the
                // root's listener below.
                dismiss();
                holder.playVideo(0);
            }
        });
        findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        HomeFragment.detailGuideShown = true;
        // The preference is written on show, not on dismiss, so the guide counts as seen even if
        // the app closes while it is up.
        PreferenceUtils.put("is_show_detail_guide", true);
        super.show();
    }
}
