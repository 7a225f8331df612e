// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The endpoints: each computes its answer from the State and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

final class Handlers {
    /** The "推荐" tab: its feed is every video. */
    static final String RECOMMEND_TAB = "1_0_0";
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

    /** The uid of the header uid/sid session, or null. */
    private String headerUser(Call call) {
        return state.sessionUser(call.header("uid"), call.header("sid"));
    }

    // ---- config, popups, tabs

    /** AppConfigEntity.ShareUrlEntity. */
    private Reply appConfig(Call call) {
        return Reply.ok(state.appConfig().deepCopy());
    }

    /** PopupEntity {initiate, quit}; header ref: "1" = start only, "2" = quit only, else both. */
    private Reply popupList(Call call) {
        String ref = call.header("ref");
        JsonArray initiate = new JsonArray();
        JsonArray quit = new JsonArray();
        for (JsonObject popup : state.popups()) {
            int sence = popup.get("sence").getAsInt();
            if (sence == 1 && !ref.equals("2")) {
                initiate.add(popup.deepCopy());
            } else if (sence == 2 && !ref.equals("1")) {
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
        String uid = headerUser(call);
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
        String uid = headerUser(call);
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
        String uid = headerUser(call);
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

    /** A video (NiceVideo shape) as seen by the viewer (null = nobody logged in) from the list plfrom. */
    private JsonObject videoFor(JsonObject video, String viewer, String plfrom) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("thumbup", viewer != null && state.liked(viewer, video.get("vid").getAsString()));
        copy.addProperty("plfrom", plfrom);
        // The author (Commenter shape), with whether the viewer follows them.
        String crtuid = video.get("crtuid").getAsString();
        JsonObject author = state.user(crtuid);
        if (author != null) {
            JsonObject commenter = new JsonObject();
            commenter.addProperty("uid", crtuid);
            commenter.add("nick", author.get("nick"));
            commenter.add("portrait", author.get("portrait"));
            if (author.has("vippic")) {
                commenter.add("vippic", author.get("vippic"));
            }
            commenter.addProperty("followed", viewer != null && state.follows(viewer, crtuid) ? "1" : "0");
            copy.add("commenter", commenter);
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
        return Reply.ok(videoFor(video, headerUser(call), "proclaim"));
    }

    /** NiceVideoList of every video; header offset. */
    private Reply recommendFeed(Call call) {
        return page(call, state.videos(), "rtag");
    }

    /** NiceVideoList of an area's videos; headers area ("" = every video), offset. */
    private Reply areaFeed(Call call) {
        String area = call.header("area");
        return page(call, area.isEmpty() ? state.videos() : state.videosOfArea(area), "rlocl");
    }

    /** NiceVideoList of a tab's videos; headers tabid, offset, direc (direc does not change the page). */
    private Reply tabFeed(Call call) {
        String tabid = call.header("tabid");
        if (tabid.isEmpty()) {
            return Reply.missing("tabid");
        }
        if (tabid.equals(AuthorHandlers.FOLLOW_TAB)) {
            return AuthorHandlers.followFeed(state, call);
        }
        if (state.tab(tabid) == null) {
            return Reply.fail(Reply.NOT_FOUND, "频道不存在");
        }
        return page(call, tabid.equals(RECOMMEND_TAB) ? state.videos() : state.videosOfTab(tabid), "mtab");
    }

    /** One page of PAGE_SIZE from header offset (an index; "" or "-1" = from the start); offset "-1" when no more. */
    Reply page(Call call, List<JsonObject> videos, String plfrom) {
        String offset = call.header("offset");
        int from;
        try {
            from = offset.isEmpty() ? 0 : Math.max(0, Integer.parseInt(offset));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        String viewer = headerUser(call);
        JsonArray list = new JsonArray();
        int end = Math.min(videos.size(), from + PAGE_SIZE);
        for (int i = from; i < end; i++) {
            list.add(videoFor(videos.get(i), viewer, plfrom));
        }
        JsonObject data = new JsonObject();
        data.addProperty("offset", end < videos.size() ? String.valueOf(end) : OFFSET_OVER);
        data.addProperty("length", String.valueOf(list.size()));
        data.add("list", list);
        return Reply.ok(data);
    }
}
