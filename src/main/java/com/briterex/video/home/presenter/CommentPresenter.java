/*
 * Turns the player's actions into requests and EventBus posts. onPraise flips the like through
 * ThumbUpPresenter and posts two events, onAddComment posts a CommentModel, and onShare opens the
 * share dialog. It keeps no state, so its methods may be called in any order.
 */
package com.briterex.video.home.presenter;

import android.app.Activity;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.model.CommentModel;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.ui.dialog.VideoShareDialog;
import com.briterex.video.video.event.PraiseNumRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts on the player's like, comment and share events for one list (the feed or an author page):
 * a like is sent and the lists showing the video are told, a comment refreshes the list, a share
 * opens the share sheet.
 */
public class CommentPresenter {
    private final ThumbUpPresenter thumbUpPresenter = new ThumbUpPresenter(null);

    /**
     * Turns the video's like over; the lists showing it (ListItemState for the card feeds,
     * PraiseNumRefreshEvent for the two-column feeds) update its state and count.
     */
    public void onPraise(NiceVideo video) {
        // The new state is the opposite of the video's current flag: a liked video gets
        // cancelThumbUp, an unliked one gets thumbUp.
        boolean like = !video.getThumbup();
        if (like) {
            thumbUpPresenter.thumbUp(video.getVid(), video.getPlfrom());
        } else {
            thumbUpPresenter.cancelThumbUp(video.getVid(), video.getPlfrom());
        }
        // Both events are posted at once, before the request answers, so the lists change even if
        // the request fails.
        ListItemState state = new ListItemState();
        state.setText(video.getVid());
        state.setSelected(like);
        EventBus.getDefault().post(state);
        EventBus.getDefault().post(new PraiseNumRefreshEvent(video.getVid(), like));
    }

    /**
     * A comment was added: the current feed page reloads to show the new counts.
     */
    public void onAddComment() {
        EventBus.getDefault().post(new CommentModel());
    }

    public void onShare(Activity activity, NiceVideo video) {
        new VideoShareDialog().show(activity, video);
    }
}
