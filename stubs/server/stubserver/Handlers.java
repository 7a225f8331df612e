// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The endpoints: each computes its answer from the State and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Handlers {
    /** The "推荐" tab: its feed is every video. */
    static final String RECOMMEND_TAB = "1_0_0";
    /** The follow tab's feed is the tab feed (mtabvdo) of this tab id. */
    static final String FOLLOW_TAB = "follow";
    static final int PAGE_SIZE = 4;
    static final String OFFSET_OVER = "-1";
    static final String WITHDRAW_LINK = "http://h5.videoshare.example/h5/wallet/withdraw.html";

    private final State state;

    Handlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/app/appconfig", this::appConfig);
        server.on("/api/info/popuplist", this::popupList);
        server.on("/api/vdo/vmtabs", this::tabs);
        server.on("/api/ext/access", this::everydayAccess);
        server.on("/api/ext/spreadshare", this::spreadShare);
        server.on("/api/info/popupplytask", this::watchGold);
        server.on("/api/info/launchmsg", this::launchMessages);
        server.on("/api/adv/headerproclam", this::headerProclaim);
        server.on("/api/vdo/rtagvdo", this::recommendFeed);
        server.on("/api/vdo/rloclvdo", this::areaFeed);
        server.on("/api/vdo/mtabvdo", this::tabFeed);
    }

    // ---- config, popups, tabs

    /** AppConfigEntity.ShareUrlEntity. */
    private Reply appConfig(Call call) {
        return Reply.ok(state.appConfig().deepCopy());
    }

    /**
     * PopupEntity {initiate, quit}: the popups of header ref ("start", "login_after"), by their
     * scene (1 = initiate, 2 = quit).
     */
    private Reply popupList(Call call) {
        String ref = call.header("ref");
        JsonArray initiate = new JsonArray();
        JsonArray quit = new JsonArray();
        for (JsonObject popup : state.popups()) {
            if (!popup.get("ref").getAsString().equals(ref)) {
                continue;
            }
            int sence = popup.get("sence").getAsInt();
            if (sence == 1) {
                initiate.add(popup.deepCopy());
            } else if (sence == 2) {
                quit.add(popup.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("initiate", initiate);
        data.add("quit", quit);
        return Reply.ok(data);
    }

    /** [TabInfo.TabInfoItem]. */
    private Reply tabs(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject tab : state.tabs()) {
            data.add(tab.deepCopy());
        }
        return Reply.ok(data);
    }

    // ---- the user's rewards

    /** EveryDayAccessEntity; the first access of a day counts it and pays access_coin. */
    private Reply everydayAccess(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Account account = state.account(uid);
        String today = state.today();
        boolean counted = account.accessdays.add(today);
        if (account.firstaccess == 0) {
            account.firstaccess = state.now();
        }
        int reward = counted ? state.rule("access_coin") : 0;
        account.coin += reward;
        // consecutive days up to today
        int days = 0;
        for (LocalDate day = LocalDate.parse(today); account.accessdays.contains(day.toString()); day = day.minusDays(1)) {
            days++;
        }

        JsonObject data = new JsonObject();
        data.addProperty("isnewdev", today.equals(account.accessdays.first()) ? 1 : 0);
        data.addProperty("taskstatus", "1");
        data.addProperty("devfirstaccess", account.firstaccess);
        data.addProperty("devcdays", days);
        data.addProperty("dopopup", counted ? 1 : 0);
        data.addProperty("loginpagetxt", "每天登录领" + state.rule("access_coin") + "金币");
        if (counted) {
            JsonObject inform = new JsonObject();
            inform.addProperty("id", "access-" + uid + "-" + today);
            inform.addProperty("timestamp", state.now());
            inform.addProperty("uid", uid);
            inform.addProperty("title", "每日访问奖励");
            inform.addProperty("content", "今日奖励" + reward + "金币，已连续访问" + days + "天");
            inform.addProperty("btnlabel", "知道了");
            inform.addProperty("type", "access");
            inform.addProperty("msgkey", "access_" + today);
            inform.addProperty("popcount", 1);
            inform.addProperty("interval", 1);
            inform.addProperty("coin", reward);
            data.add("popinform", inform);
        }
        return Reply.ok(data);
    }

    /** SpreadShareInfo {coin, count}; headers stype, schannel. Pays share_coin up to share_daily_limit shares a day. */
    private Reply spreadShare(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String stype = call.header("stype");
        String schannel = call.header("schannel");
        if (stype.isEmpty()) {
            return Reply.missing("stype");
        }
        if (schannel.isEmpty()) {
            return Reply.missing("schannel");
        }
        return share(state, uid, stype, schannel, null);
    }

    /**
     * SpreadShareInfo {coin, count}: records the user's share (of the video vid, or null) and pays
     * share_coin up to share_daily_limit shares a day.
     */
    static Reply share(State state, String uid, String stype, String schannel, String vid) {
        State.Account account = state.account(uid);
        String today = state.today();
        int sharesToday = 0;
        for (State.Share share : account.shares) {
            if (today.equals(share.day)) {
                sharesToday++;
            }
        }
        State.Share share = new State.Share();
        share.stype = stype;
        share.schannel = schannel;
        share.vid = vid;
        share.day = today;
        share.time = state.now();
        account.shares.add(share);
        int coin = sharesToday < state.rule("share_daily_limit") ? state.rule("share_coin") : 0;
        account.coin += coin;

        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("count", account.shares.size());
        return Reply.ok(data);
    }

    /** WatchVideoGoldInfo: the watch-and-withdraw task, done at watch_task_minutes minutes. */
    private Reply watchGold(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Account account = state.account(uid);
        int target = state.rule("watch_task_minutes");
        int money = state.rule("watch_money");
        boolean done = account.plycnt >= target;

        JsonObject data = new JsonObject();
        data.addProperty("vipstatus", account.vipstatus);
        data.addProperty("plywdrwstatus", done ? 0 : 1);
        data.addProperty("plycnt", account.plycnt);
        data.addProperty("tplycnt", account.tplycnt);
        data.addProperty("ptype", 0);
        data.addProperty("title", done ? "看视频任务完成" : "看视频领现金");
        data.addProperty("title2", "已看" + account.tplycnt + "个视频");
        data.addProperty("content", done
                ? "已观看" + account.plycnt + "分钟，可提现" + money + "元"
                : "再看" + (target - account.plycnt) + "分钟视频，即可提现" + money + "元");
        data.addProperty("btnlabel", done ? "去提现" : "继续看视频");
        data.addProperty("btnlink", done ? WITHDRAW_LINK : "");
        data.addProperty("money", money);
        data.addProperty("coin", account.coin);
        data.addProperty("interval", state.rule("watch_popup_interval"));
        return Reply.ok(data);
    }

    /** [WithdrawCashEntity]: the launch messages waiting for the user; form params uid, sid. */
    private Reply launchMessages(Call call) {
        String uid = state.sessionUser(call.param("uid"), call.param("sid"));
        if (uid == null) {
            return Reply.loginRequired();
        }
        JsonArray data = new JsonArray();
        for (JsonObject msg : state.account(uid).launchmsgs) {
            JsonObject copy = msg.deepCopy();
            copy.addProperty("uid", uid);
            copy.addProperty("msgtimestamp", state.now());
            data.add(copy);
        }
        return Reply.ok(data);
    }

    // ---- videos

    /**
     * A video (NiceVideo shape) as the viewer (null = nobody logged in) sees it from the list
     * plfrom: a copy with thumbup (whether the viewer likes it) and plfrom.
     */
    static JsonObject viewed(State state, JsonObject video, String viewer, String plfrom) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("thumbup", viewer != null && state.liked(viewer, video.get("vid").getAsString()));
        copy.addProperty("plfrom", plfrom);
        return copy;
    }

    /** The video as viewed(), with its author (Commenter shape, whether the viewer follows them) when known. */
    private static JsonObject videoFor(State state, JsonObject video, String viewer, String plfrom) {
        JsonObject copy = viewed(state, video, viewer, plfrom);
        String crtuid = video.get("crtuid").getAsString();
        if (state.user(crtuid) != null) {
            copy.add("commenter", AuthorHandlers.commenter(state, crtuid, viewer));
        }
        return copy;
    }

    /** NiceVideo: the header video of the tab in header tabid (header area is ignored). */
    private Reply headerProclaim(Call call) {
        String tabid = call.header("tabid");
        if (tabid.isEmpty()) {
            return Reply.missing("tabid");
        }
        JsonObject video = state.proclaim(tabid);
        if (video == null) {
            return Reply.fail(Reply.NOT_FOUND, "该频道暂无头条视频");
        }
        return Reply.ok(videoFor(state, video, state.sessionUser(call), "proclaim"));
    }

    /** NiceVideoList of every video; header offset. */
    private Reply recommendFeed(Call call) {
        return page(state, call, state.videos(), "rtag");
    }

    /** NiceVideoList of an area's videos; headers area ("" = every video), offset. */
    private Reply areaFeed(Call call) {
        String area = call.header("area");
        return page(state, call, area.isEmpty() ? state.videos() : state.videosOfArea(area), "rlocl");
    }

    /** NiceVideoList of a tab's videos; headers tabid, offset, direc (direc does not change the page). */
    private Reply tabFeed(Call call) {
        String tabid = call.header("tabid");
        if (tabid.isEmpty()) {
            return Reply.missing("tabid");
        }
        if (tabid.equals(FOLLOW_TAB)) {
            return followFeed(call);
        }
        if (state.tab(tabid) == null) {
            return Reply.fail(Reply.NOT_FOUND, "频道不存在");
        }
        return page(state, call, tabid.equals(RECOMMEND_TAB) ? state.videos() : state.videosOfTab(tabid), "mtab");
    }

    /** The follow tab's feed (mtabvdo of FOLLOW_TAB): the videos of the authors the session user follows. */
    private Reply followFeed(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        List<String> authors = state.followsOf(uid);
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : state.videos()) {
            if (authors.contains(video.get("crtuid").getAsString())) {
                videos.add(video);
            }
        }
        return page(state, call, videos, FOLLOW_TAB);
    }

    /** One page of PAGE_SIZE from header offset (an index; "" or "-1" = from the start); offset "-1" when no more. */
    static Reply page(State state, Call call, List<JsonObject> videos, String plfrom) {
        String offset = call.header("offset");
        int from;
        try {
            from = offset.isEmpty() ? 0 : Math.max(0, Integer.parseInt(offset));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        String viewer = state.sessionUser(call);
        JsonArray list = new JsonArray();
        int end = Math.min(videos.size(), from + PAGE_SIZE);
        for (int i = from; i < end; i++) {
            list.add(videoFor(state, videos.get(i), viewer, plfrom));
        }
        JsonObject data = new JsonObject();
        data.addProperty("offset", end < videos.size() ? String.valueOf(end) : OFFSET_OVER);
        data.addProperty("length", String.valueOf(list.size()));
        data.add("list", list);
        return Reply.ok(data);
    }
}
