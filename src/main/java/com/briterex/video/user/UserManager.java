/*
 * A process-wide holder of the current user, backed by a private SharedPreferences file named
 * "user". getUser returns the in-memory user, rebuilding it from preferences when it lacks a uid
 * or sid; updateUserCacheInfo stores the whole user as JSON; getUserFromLocal reads either the
 * per-field keys from Userkey, which take precedence, or that JSON. clearUser wipes the file, the
 * cached user and the in-memory vid list together.
 */
package com.briterex.video.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.briterex.video.base.utils.ProguardKeep;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.json.Json;

import java.util.ArrayList;
import java.util.List;

public class UserManager implements ProguardKeep, IUserManager {
    private static volatile UserManager userManager;
    private static final String USER_SP_KEY = "user";
    private static final String USER_INFO = "user_info";

    private SharedPreferences sharedPreferences;
    private User mCurrentUser;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static UserManager getInstance() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }

        return userManager;
    }

    @Override
    public User getUser() {

        // An invalid cache (null, or an empty uid or sid) is rebuilt on each call: from storage
        // when login keys exist, otherwise as an empty User, which stays invalid and is rebuilt
        // again on the next call.
        if (isInValidUser()) {

            if (hasLogin()) {
                mCurrentUser = getUserFromLocal();
            } else {
                mCurrentUser = new User();
            }

        }

        return mCurrentUser;
    }

    private boolean isInValidUser() {
        return mCurrentUser == null || TextUtils.isEmpty(mCurrentUser.uid) || TextUtils.isEmpty(mCurrentUser.getSid());
    }

    /**
     * 更新用户信息
     */
    @Override
    public void updateUserCacheInfo(User info) {
        SharedPreferences preferences = getUserSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // The memory copy is replaced before apply(), which writes the file asynchronously, so
        // getUser sees the new user at once; getUserFromLocal still prefers the per-field keys
        // whenever a uid key is present.
        editor.putString(USER_INFO, Json.toJson(info));
        mCurrentUser = info;
        editor.apply();
    }

    @Override
    public User getUserFromLocal() {
        User info = new User();
        SharedPreferences preferences = getUserSharedPreferences();
        // Per-field keys win over the JSON cache; only six strings and nredpf are restored this
        // way, so all other fields keep their defaults.
        if (preferences.contains(Userkey.UId.key)) {
            info.setNick(preferences.getString(Userkey.UserName.key, ""));
            info.setUid(preferences.getString(Userkey.UId.key, ""));
            info.setSid(preferences.getString(Userkey.Sid.key, ""));
            info.setPhone(preferences.getString(Userkey.Phone.key, ""));
            info.setTime(preferences.getString(Userkey.Time.key, ""));
            info.setStatus(preferences.getString(Userkey.Status.key, ""));

            try {
                String nredpfStr = preferences.getString(Userkey.Nredpf.key, "");
                if (!TextUtils.isEmpty(nredpfStr)) {
                    // A non-numeric value is caught and logged, leaving nredpf at 0; for example
                    // "1.5" fails Integer.parseInt.
                    info.setNredpf(Integer.parseInt(nredpfStr));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            String cacheUserInfoString = preferences.getString(USER_INFO, "");
            if (!TextUtils.isEmpty(cacheUserInfoString)) {
                info = Json.fromJson(cacheUserInfoString, User.class);
            }
        }

        // Replaces the cached user even when nothing was stored, which leaves an empty User.
        mCurrentUser = info;

        return info;
    }

    @Override
    public void clearUser() {
        getUserSharedPreferences().edit().clear().apply();
        mCurrentUser = null;
        vids.clear();
    }


    @Override
    public boolean hasLogin() {

        SharedPreferences preferences = getUserSharedPreferences();
        // Logged in means either storage format is present; the values are not checked, so an
        // empty stored uid still counts.
        return preferences.contains(USER_INFO)
                || preferences.contains(Userkey.UId.key);
    }

    public SharedPreferences getUserSharedPreferences() {

        if (sharedPreferences == null) {
            // Opened lazily on first use through the context from ResourceUtils.
            sharedPreferences = ResourceUtils.getContext().getSharedPreferences(USER_SP_KEY, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * Video ids kept in memory only: not persisted, emptied by clearUser, duplicates kept, and
     * contains is a linear scan.
     */
    List<String> vids = new ArrayList<>();

    public void addVid(String id) {
        vids.add(id);
    }

    public boolean containVid(String id) {
        return vids.contains(id);
    }
}
