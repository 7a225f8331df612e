// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The home feed's actions on a video: like and take back a like, the feeds' reports of the videos
// they showed, and the report of a video shared to WeChat (with its reward).
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class FeedHandlers {
    private final State state;

    FeedHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/vdo/like", call -> like(call, true));
        server.on("/api/vdo/dellike", call -> like(call, false));
        server.on("/api/vdo/vdisplay", this::display);
        server.on("/api/ext/wxshare", this::weixinShare);
    }

    /**
     * {vid, likecnt, thumbup}: the session user likes (or takes back the like of) the video of
     * header vid; liking twice or taking back a like not given is refused.
     */
    private Reply like(Call call, boolean like) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String vid = call.header("vid");
        if (vid.isEmpty()) {
            return Reply.missing("vid");
        }
        if (state.video(vid) == null) {
            return Reply.fail(Reply.NOT_FOUND, "视频不存在");
        }
        boolean changed = like ? state.likeVideo(uid, vid) : state.unlikeVideo(uid, vid);
        if (!changed) {
            return Reply.fail(Reply.BAD_PARAM, like ? "已经赞过了" : "还没有赞过");
        }
        JsonObject data = new JsonObject();
        data.addProperty("vid", vid);
        data.add("likecnt", state.video(vid).get("likecnt"));
        data.addProperty("thumbup", like);
        return Reply.ok(data);
    }

    /**
     * {count}: videos a list showed, counted once each per report. They come as header vids
     * ("v1,v2", the feeds), header videos ("vid|plfrom" items joined by commas) or form param vid.
     */
    private Reply display(Call call) {
        Set<String> vids = new LinkedHashSet<>();
        for (String vid : call.header("vids").split(",")) {
            vids.add(vid.trim());
        }
        for (String item : call.header("videos").split(",")) {
            vids.add(item.split("\\|")[0].trim());
        }
        vids.add(call.param("vid"));
        vids.remove("");
        if (vids.isEmpty()) {
            return Reply.missing("vids");
        }
        int count = 0;
        for (String vid : vids) {
            if (state.video(vid) != null) {
                state.addDisplay(vid);
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return Reply.ok(data);
    }

    /**
     * SpreadShareInfo {coin, count}: the session user shared the video of header vid to WeChat.
     */
    private Reply weixinShare(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String vid = call.header("vid");
        if (vid.isEmpty()) {
            return Reply.missing("vid");
        }
        if (state.video(vid) == null) {
            return Reply.fail(Reply.NOT_FOUND, "视频不存在");
        }
        return Handlers.share(state, uid, "video", "weixin", vid);
    }
}
