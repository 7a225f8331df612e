/*
 * A vertical list of the replies under one comment that reuses its child rows between binds.
 * bindComments grows the row count to the number of replies, fills and shows the first rows and
 * hides any extras, so rows are never removed. The listener must be set with setHolder before rows
 * are clicked, because each row receives it during binding.
 */
package com.briterex.video.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.ui.CommentActionListener;

import java.util.List;

public class CommentContainer extends LinearLayout {
    public CommentContainer(Context context) {
        super(context);
        init();
    }

    public CommentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommentContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setHolder(CommentActionListener holder) {
        this.holder = holder;
    }

    CommentActionListener holder;

    private void init() {
        setOrientation(VERTICAL);
    }

    public void bindComments(List<CommentReply> replies, Comment comment,String currentUid) {
        // Null or empty replies hide the whole container and leave existing rows untouched.
        if (replies == null || replies.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int existchildCount = getChildCount();
        // Rows only grow: with 5 rows and 3 replies none are added and rows 3 and 4 are hidden
        // below. Each row keeps the currentUid it was created with, so a later call with another
        // uid does not change existing rows.
        if (existchildCount < replies.size()) {
            int needAdd = replies.size() - existchildCount;
            for (int i = 0; i < needAdd; i++) {
                CommentItemView itemView = new CommentItemView(getContext(),currentUid);
                addView(itemView);
            }
        }


        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            boolean isFirstView = i == 0;
            CommentItemView childView = (CommentItemView) getChildAt(i);
            if (i < replies.size()) {
                childView.setVisibility(VISIBLE);
                childView.setData(replies.get(i));
                childView.bind(holder, comment);
                // Only row 0 hides its divider.
                childView.setFirst(isFirstView);
            } else {
                childView.setVisibility(GONE);
            }

        }
    }
}
