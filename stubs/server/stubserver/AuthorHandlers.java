// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Authors and follows: a user's profile as others see it, following and unfollowing, the follow
// and fan lists, an author's videos, the interest tags with their authors, and the user search.
// (The follow tab's feed is a tab feed: Handlers.)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AuthorHandlers {
    static final int USER_PAGE_SIZE = 10;

    private final State state;

    AuthorHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/usr/usrinfo", this::userInfo);
        server.on("/api/flw/follow", call -> changeFollow(call, true));
        server.on("/api/flw/unfollow", call -> changeFollow(call, false));
        server.on("/api/flw/myfollows", call -> myList(call, true));
        server.on("/api/flw/myfans", call -> myList(call, false));
        server.on("/api/flw/otherfollows", call -> otherList(call, true));
        server.on("/api/flw/otherfans", call -> otherList(call, false));
        server.on("/api/vdo/usrplyx", this::authorVideos);
        server.on("/api/vdo/intrtusrtags", this::interestTags);
        server.on("/api/usr/search", this::search);
    }

    /** The failure to answer when header ouid names no user, else null. */
    private Reply checkOuid(Call call) {
        String ouid = call.header("ouid");
        if (ouid.isEmpty()) {
            return Reply.missing("ouid");
        }
        return state.user(ouid) == null ? Reply.fail(Reply.NOT_FOUND, "用户不存在") : null;
    }

    // ---- profiles and follows

    /** "1" when the viewer (null = nobody logged in) follows the user, else "0". */
    private static String followed(State state, String viewer, String uid) {
        return viewer != null && state.follows(viewer, uid) ? "1" : "0";
    }

    /** Author: the profile of header ouid as the viewer sees it, with the counts as numeric strings. */
    private Reply userInfo(Call call) {
        Reply failure = checkOuid(call);
        if (failure != null) {
            return failure;
        }
        return Reply.ok(author(call.header("ouid"), state.sessionUser(call)));
    }

    private JsonObject author(String uid, String viewer) {
        JsonObject user = state.user(uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        for (String field : new String[]{"nick", "gender", "intro", "portrait", "vippic"}) {
            if (user.has(field)) {
                data.add(field, user.get(field));
            }
        }
        data.addProperty("followed", followed(state, viewer, uid));
        data.addProperty("followcnt", String.valueOf(state.followsOf(uid).size()));
        data.addProperty("followedcnt", String.valueOf(state.fansOf(uid).size()));
        return data;
    }

    /** The session user follows (or stops following) header ouid. Data: that author as now seen. */
    private Reply changeFollow(Call call, boolean follow) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        Reply failure = checkOuid(call);
        if (failure != null) {
            return failure;
        }
        String ouid = call.header("ouid");
        if (ouid.equals(uid)) {
            return Reply.fail(Reply.BAD_PARAM, "不能关注自己");
        }
        if (follow) {
            state.follow(uid, ouid);
        } else {
            state.unfollow(uid, ouid);
        }
        return Reply.ok(author(ouid, uid));
    }

    // ---- user lists (CommenterSet {offset, list}, paged by header offset)

    /** The session user's follows or fans. */
    private Reply myList(Call call, boolean follows) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        return userPage(call, follows ? state.followsOf(uid) : state.fansOf(uid), uid);
    }

    /** The follows or fans of header ouid, marked as the viewer (if any) follows them. */
    private Reply otherList(Call call, boolean follows) {
        Reply failure = checkOuid(call);
        if (failure != null) {
            return failure;
        }
        String ouid = call.header("ouid");
        return userPage(call, follows ? state.followsOf(ouid) : state.fansOf(ouid), state.sessionUser(call));
    }

    /**
     * A Commenter: the user (who must exist) as the follow lists, the users' profiles of the
     * comments and a video's author show one, with whether the viewer (null = nobody) follows them.
     */
    static JsonObject commenter(State state, String uid, String viewer) {
        JsonObject user = state.user(uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.add("nick", user.get("nick"));
        data.add("portrait", user.get("portrait"));
        if (user.has("vippic")) {
            data.add("vippic", user.get("vippic"));
        }
        data.addProperty("followed", followed(state, viewer, uid));
        return data;
    }

    /** One page of USER_PAGE_SIZE from header offset (an index; "" = from the start); offset "-1" when no more. */
    private Reply userPage(Call call, List<String> uids, String viewer) {
        String offset = call.header("offset");
        int from;
        try {
            from = offset.isEmpty() ? 0 : Math.max(0, Integer.parseInt(offset));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        JsonArray list = new JsonArray();
        int end = Math.min(uids.size(), from + USER_PAGE_SIZE);
        for (int i = from; i < end; i++) {
            list.add(commenter(state, uids.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("offset", end < uids.size() ? String.valueOf(end) : Handlers.OFFSET_OVER);
        data.add("list", list);
        return Reply.ok(data);
    }

    /** CommenterSet of the users whose nick holds form param keyword or whose uid is it; header offset. */
    private Reply search(Call call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return Reply.missing("keyword");
        }
        List<String> found = new ArrayList<>();
        for (JsonObject user : state.users()) {
            String uid = user.get("uid").getAsString();
            if (uid.equals(keyword) || user.get("nick").getAsString().contains(keyword)) {
                found.add(uid);
            }
        }
        return userPage(call, found, state.sessionUser(call));
    }

    // ---- videos

    /** NiceVideoList of the videos of header ouid; header offset. */
    private Reply authorVideos(Call call) {
        Reply failure = checkOuid(call);
        if (failure != null) {
            return failure;
        }
        String ouid = call.header("ouid");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : state.videos()) {
            if (ouid.equals(video.get("crtuid").getAsString())) {
                videos.add(video);
            }
        }
        return Handlers.page(state, call, videos, "usrply");
    }

    /**
     * [FollowTag {id, name, list}]: one interest tag per channel tab that has videos, with the
     * authors of its videos (not the viewer), marked as the viewer follows them.
     */
    private Reply interestTags(Call call) {
        String viewer = state.sessionUser(call);
        JsonArray data = new JsonArray();
        for (JsonObject tab : state.tabs()) {
            String tabid = tab.get("id").getAsString();
            Set<String> authors = new LinkedHashSet<>();
            for (JsonObject video : state.videosOfTab(tabid)) {
                String crtuid = video.get("crtuid").getAsString();
                if (!crtuid.equals(viewer)) {
                    authors.add(crtuid);
                }
            }
            if (authors.isEmpty()) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (String uid : authors) {
                list.add(commenter(state, uid, viewer));
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("id", tabid);
            tag.add("name", tab.get("name"));
            tag.add("list", list);
            data.add(tag);
        }
        return Reply.ok(data);
    }
}
