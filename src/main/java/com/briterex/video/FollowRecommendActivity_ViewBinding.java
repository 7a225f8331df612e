/*
 * Connects FollowRecommendActivity to its views. The constructor finds the title text view and the
 * back button under a root view, stores the first one in the activity, and routes back-button
 * clicks to onViewClicked. unbind undoes both steps and may be called only once.
 */
package com.briterex.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowRecommendActivity_ViewBinding implements Unbinder{
    private FollowRecommendActivity target;

    private View titleBackBtnView;

    @UiThread
    public FollowRecommendActivity_ViewBinding(FollowRecommendActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have set
        // its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowRecommendActivity_ViewBinding(final FollowRecommendActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw IllegalStateException, naming the quoted field or method,
        // when the id is missing from the root view.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'onViewClicked'");
        titleBackBtnView = view;
        // DebouncingOnClickListener ignores clicks that come too soon after an earlier one, so
        // rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowRecommendActivity target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;

        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
    }
}
