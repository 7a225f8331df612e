/*
 * Checks that the logged-in user outlives any one UserManager object. Both tests write through the
 * shared instance and read through newly built instances, so only what the manager stored, not its
 * in-memory fields, can carry the user across.
 */
package com.briterex.video.user;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserManagerTest extends AppTest {

    @Before
    public void setUp() {
        // Clearing the shared instance first keeps a user stored by another test from making
        // hasLogin true here.
        UserManager.getInstance().clearUser();
    }

    @Test
    public void loggedInUserIsKeptAndClearedAcrossRestarts() {
        User user = new User();
        user.setUid("1001");
        user.setSid("sid-1001");
        user.setNick("小明");
        UserManager.getInstance().updateUserCacheInfo(user);

        // A new instance reads only what was stored, as after a restart.
        UserManager restarted = new UserManager();
        assertTrue(restarted.hasLogin());
        assertEquals("1001", restarted.getUser().getUid());
        assertEquals("sid-1001", restarted.getUser().getSid());
        assertEquals("小明", restarted.getUser().getNick());

        restarted.clearUser();
        UserManager again = new UserManager();
        assertFalse(again.hasLogin());
        // After clearUser the uid may read back as null or as empty, and either one counts as
        // logged out.
        assertTrue(again.getUser().getUid() == null || again.getUser().getUid().isEmpty());
    }

    @Test
    public void perFieldEntriesWinOverTheStoredJson() {
        User user = new User();
        user.setUid("1001");
        user.setSid("sid-1001");
        UserManager.getInstance().updateUserCacheInfo(user);
        // Only the uid and sid entries are overwritten after the whole user was stored, so a
        // reader that used the stored JSON alone would still give 1001.
        UserManager.getInstance().getUserSharedPreferences().edit()
                .putString(Userkey.UId.key, "1002")
                .putString(Userkey.Sid.key, "sid-1002")
                .apply();

        User local = new UserManager().getUser();
        assertEquals("1002", local.getUid());
        assertEquals("sid-1002", local.getSid());
    }
}
