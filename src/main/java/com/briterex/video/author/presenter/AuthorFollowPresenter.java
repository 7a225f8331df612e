/*
 * Sits between an AuthorLoadListener and AuthorRepository. loadAuthorInfo passes a fetched Author
 * to onAuthorLoaded. Follow and unfollow share FollowCallback, which reports the requested state
 * to onAuthorResult and then posts an AuthorInfoEvent. A failure of any call only shows a toast.
 */
package com.briterex.video.author.presenter;

import android.text.TextUtils;

import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.author.model.AuthorRepository;
import com.briterex.video.author.ui.AuthorLoadListener;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.user.Author;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads an author's profile and follows or unfollows the author. A follow result goes to the
 * listener with the author's uid, and out to the other screens as an AuthorInfoEvent; a failure
 * shows the server's message.
 */
public class AuthorFollowPresenter {
    private final AuthorLoadListener listener;
    private final AuthorRepository repository = new AuthorRepository();

    public AuthorFollowPresenter(AuthorLoadListener listener) {
        this.listener = listener;
    }

    public void loadAuthorInfo(String ouid) {
        repository.fetchAuthor(ouid, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A 200 without data arrives as Integer 0, which is not an author.
                if (response instanceof Author) {
                    // Any other success value reaches nobody, so the listener hears nothing for
                    // it.
                    listener.onAuthorLoaded((Author) response);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showMessage(message);
            }
        });
    }

    public void follow(String ouid) {
        repository.follow(ouid, new FollowCallback(ouid, true));
    }

    public void unfollow(String ouid) {
        repository.unfollow(ouid, new FollowCallback(ouid, false));
    }

    /**
     * Keeps the uid and target state of its own request, so overlapping replies each report what
     * was asked rather than a shared field.
     */
    private class FollowCallback implements ResultCallback {
        private final String ouid;
        private final boolean followed;

        FollowCallback(String ouid, boolean followed) {
            this.ouid = ouid;
            this.followed = followed;
        }

        @Override
        public void onSuccess(Object response) {
            // The reply body is not read: success alone is taken to mean the requested state now
            // holds. The presenter's own listener is told before the event reaches other screens.
            listener.onAuthorResult(followed, ouid);
            EventBus.getDefault().post(new AuthorInfoEvent(followed, ouid));
        }

        @Override
        public void onFailure(int errorCode, String message) {
            showMessage(message);
        }
    }

    private static void showMessage(String message) {
        // A null or empty message shows nothing, so such failures pass silently.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }
}
