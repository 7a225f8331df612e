// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The My tab's endpoints: profile edits, the asset page, the task status, messages, play history
// and favourites.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MyHandlers {
    static final int NICK_MAX = 12;
    static final int INTRO_MAX = 30;
    static final int AGE_MIN = 1;
    static final int AGE_MAX = 120;
    /** The nick belongs to another user. */
    static final int NICK_TAKEN = 4009;
    static final int MSG_PAGE_SIZE = 4;

    private final State state;

    MyHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/usr/updinfo", this::updateInfo);
        server.on("/api/ext/mypage", this::myPage);
        server.on("/api/ext/tskstatus", this::taskStatus);
        server.on("/api/info/getunreadcnt", this::unreadCount);
        server.on("/api/info/getmymsg", this::myMessages);
        server.on("/api/info/readmsg", this::readMessage);
        server.on("/api/info/clearmsg", this::clearMessages);
        server.on("/api/vdo/plyhsty", call -> videoList(call, false));
        server.on("/api/vdo/clsplyhsty", this::clearHistory);
        server.on("/api/vdo/rmplyhsty", call -> removeVideo(call, false));
        server.on("/api/vdo/myenshrine", call -> videoList(call, true));
        server.on("/api/vdo/delenshrine", call -> removeVideo(call, true));
    }

    // ---- the profile

    /**
     * Form params nick, intro, gender ("1" 男, "0" 女), age: changes the ones given on the session
     * user's profile, all or none. Data: the profile.
     */
    private Reply updateInfo(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String nick = call.param("nick");
        String intro = call.param("intro");
        String gender = call.param("gender");
        String age = call.param("age");
        // An empty intro clears it, so a named parameter counts even with no value.
        boolean hasNick = call.has("nick");
        boolean hasIntro = call.has("intro");
        if (hasNick) {
            if (nick.isEmpty()) {
                return Reply.fail(Reply.BAD_PARAM, "昵称不能为空");
            }
            if (nick.codePointCount(0, nick.length()) > NICK_MAX) {
                return Reply.fail(Reply.BAD_PARAM, "昵称不能超过" + NICK_MAX + "个字");
            }
            for (JsonObject other : state.users()) {
                if (!other.get("uid").getAsString().equals(uid) && nick.equals(other.get("nick").getAsString())) {
                    return Reply.fail(NICK_TAKEN, "昵称“" + nick + "”已被使用");
                }
            }
        }
        if (intro.codePointCount(0, intro.length()) > INTRO_MAX) {
            return Reply.fail(Reply.BAD_PARAM, "简介不能超过" + INTRO_MAX + "个字");
        }
        if (!gender.isEmpty() && !gender.equals("0") && !gender.equals("1")) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：gender");
        }
        if (!age.isEmpty()) {
            int years;
            try {
                years = Integer.parseInt(age);
            } catch (NumberFormatException e) {
                return Reply.fail(Reply.BAD_PARAM, "参数错误：age");
            }
            if (years < AGE_MIN || years > AGE_MAX) {
                return Reply.fail(Reply.BAD_PARAM, "年龄须在" + AGE_MIN + "到" + AGE_MAX + "岁之间");
            }
        }
        if (!hasNick && !hasIntro && gender.isEmpty() && age.isEmpty()) {
            return Reply.missing("nick");
        }
        JsonObject user = state.user(uid);
        if (hasNick) {
            user.addProperty("nick", nick);
        }
        if (hasIntro) {
            user.addProperty("intro", intro);
        }
        if (!gender.isEmpty()) {
            user.addProperty("gender", gender);
        }
        if (!age.isEmpty()) {
            user.addProperty("age", age);
        }
        return Reply.ok(user.deepCopy());
    }

    // ---- the asset page and the task status

    /**
     * MyAsset: the page's links, texts and switches, and for the session user the coins, the money
     * they are worth (coin_per_yuan), the apprentices (users whose inviter is the user) and the
     * watch-and-withdraw task; a guest gets the page with no figures.
     */
    private Reply myPage(Call call) {
        String uid = state.sessionUser(call);
        JsonObject page = state.myPage();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"task_txt", "task_url", "task_onoff", "pannel_task", "pannel_faq",
                "pannel_income", "aptc_txt", "aptc_url", "aptc_onoff", "new_user_onff", "new_user_url", "pgc_onoff",
                "pgc_reg_url", "official_weixin", "wx_share_text", "wx_pyqshare_text", "qq_qshare_text",
                "qq_qshare_url", "banners"}) {
            data.add(key, page.get(key).deepCopy());
        }
        if (uid == null) {
            data.addProperty("coin", "0");
            data.addProperty("money", "0");
            data.addProperty("aptc_cnt", 0);
            data.addProperty("plywdrwstatus", 0);
            return Reply.ok(data);
        }
        State.Account account = state.account(uid);
        data.addProperty("coin", String.valueOf(account.coin));
        data.addProperty("money", String.format(Locale.US, "%.2f", account.coin / (double) page.get("coin_per_yuan").getAsInt()));
        int apprentices = 0;
        for (JsonObject user : state.users()) {
            if (user.has("inviter") && user.get("inviter").getAsString().equals(uid)) {
                apprentices++;
            }
        }
        data.addProperty("aptc_cnt", apprentices);
        int target = state.rule("watch_task_minutes");
        boolean done = account.plycnt >= target;
        data.addProperty("plywdrwstatus", done ? 2 : 1);
        data.addProperty("plycnt", account.plycnt);
        data.addProperty("tplycnt", target);
        data.addProperty("plytitle", done ? "看视频任务完成" : "看视频领现金");
        data.addProperty("btnlabel", done ? "去提现" : "继续看视频");
        data.addProperty("btnlink", done ? Handlers.WITHDRAW_LINK : "");
        return Reply.ok(data);
    }

    /**
     * TaskStatus {newduredpkg}: the new-user red packet (tasktype 1) for a guest and for a user on
     * their first login; nothing to do (tasktype 0) for the others.
     */
    private Reply taskStatus(Call call) {
        String uid = state.sessionUser(call);
        boolean offered = uid == null || state.user(uid).get("isfirstlogin").getAsInt() == 1;
        JsonObject page = state.myPage();
        JsonObject redPacket = new JsonObject();
        redPacket.addProperty("tasktype", offered ? 1 : 0);
        redPacket.addProperty("redpkg_txt", offered ? page.get("redpkg_txt").getAsString() : "");
        redPacket.addProperty("redpkg_link", offered ? page.get("redpkg_link").getAsString() : "");
        redPacket.addProperty("goto_link", "");
        JsonObject data = new JsonObject();
        data.add("newduredpkg", redPacket);
        return Reply.ok(data);
    }

    // ---- messages

    /** UnreadMsgCnt {count}: the session user's unread messages. */
    private Reply unreadCount(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        int count = 0;
        for (JsonObject msg : state.messages(uid)) {
            if (msg.get("read").getAsInt() == 0) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return Reply.ok(data);
    }

    /**
     * [Msg]: MSG_PAGE_SIZE of the session user's messages older than the id in form param offset
     * ("" or "0": the newest); an empty page ends the list.
     */
    private Reply myMessages(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        long before;
        try {
            before = call.param("offset").isEmpty() ? 0 : Long.parseLong(call.param("offset"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        JsonArray data = new JsonArray();
        for (JsonObject msg : state.messages(uid)) {
            if (data.size() == MSG_PAGE_SIZE) {
                break;
            }
            if (before <= 0 || msg.get("id").getAsLong() < before) {
                JsonObject copy = msg.deepCopy();
                copy.remove("vid");
                JsonObject video = state.video(msg.get("vid").getAsString());
                if (video != null) {
                    copy.add("video", video.deepCopy());
                }
                data.add(copy);
            }
        }
        return Reply.ok(data);
    }

    /** Header msgid: marks the session user's message read. */
    private Reply readMessage(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        for (JsonObject msg : state.messages(uid)) {
            if (msg.get("id").getAsString().equals(call.header("msgid"))) {
                msg.addProperty("read", 1);
                return Reply.ok(null);
            }
        }
        return call.header("msgid").isEmpty() ? Reply.missing("msgid") : Reply.fail(Reply.NOT_FOUND, "消息不存在");
    }

    /** Deletes all the session user's messages. */
    private Reply clearMessages(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        state.messages(uid).clear();
        return Reply.ok(null);
    }

    // ---- play history and favourites

    private List<String> vidsOf(String uid, boolean favorites) {
        return favorites ? state.favorites(uid) : state.history(uid);
    }

    /** NiceVideoList of the session user's played (or favourite) videos, the latest first; header offset. */
    private Reply videoList(Call call, boolean favorites) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        List<JsonObject> videos = new ArrayList<>();
        for (String vid : vidsOf(uid, favorites)) {
            JsonObject video = state.video(vid);
            if (video != null) {
                videos.add(video);
            }
        }
        return Handlers.page(state, call, videos, favorites ? "enshrine" : "plyhsty");
    }

    /** Empties the session user's play history. */
    private Reply clearHistory(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        state.history(uid).clear();
        return Reply.ok(null);
    }

    /** Header vid: takes the video out of the session user's play history (or favourites). */
    private Reply removeVideo(Call call, boolean favorites) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String vid = call.header("vid");
        if (vid.isEmpty()) {
            return Reply.missing("vid");
        }
        if (!vidsOf(uid, favorites).remove(vid)) {
            return Reply.fail(Reply.NOT_FOUND, favorites ? "该视频不在收藏中" : "该视频不在观看历史中");
        }
        return Reply.ok(null);
    }
}
