/*
 * Checks that logout clears the user and saved drafts and posts a LogoutEvent. Also checks that
 * ProgressPresenter reports the account's plycnt while logged in and toasts a login prompt once
 * the user is cleared.
 */
package com.briterex.video.login;

import com.briterex.video.TestHost;
import com.briterex.video.login.event.LogoutEvent;
import com.briterex.video.login.presenter.LogoutHelper;
import com.briterex.video.login.presenter.ProgressPresenter;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out, and a user's progress.
 */
public class AccountTest extends LoginAppTest {

    @Test
    public void logoutClearsTheUserAndTheDrafts() {
        loginByWeixin();
        // A draft is stored first, so its absence after logout shows that logout removed it.
        AuxiliaryPlayerHelper.getInstance().saveDraft("v1", "unsent comment");

        LogoutHelper.logout();

        assertFalse(UserManager.getInstance().hasLogin());
        assertFalse(AuxiliaryPlayerHelper.getInstance().hasDraft("v1"));
        assertTrue(posted(LogoutEvent.class));
    }

    @Test
    public void progressIsTheMinutesWatchedAndAFailureIsToasted() {
        logIn("1001", "sid-1001");
        // The array is a mutable holder the lambda can write to, since lambdas capture only
        // effectively final locals.
        final Double[] shown = new Double[1];
        ProgressPresenter presenter = new ProgressPresenter(progress -> shown[0] = progress);

        presenter.observeProgress("1001");
        TestHost.waitFor(() -> shown[0] != null);
        // A delta of 0.0 makes this an exact match with the server's plycnt.
        assertEquals(server.state().account("1001").plycnt, shown[0], 0.0);

        UserManager.getInstance().clearUser();
        presenter.observeProgress("1001");
        // The same call after clearUser ends in the toast instead of a progress value.
        TestHost.waitFor(() -> "请先登录".equals(latestToast()));
    }
}
