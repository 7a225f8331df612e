// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Comments: a video's comment pages and the commenters' profiles, posting comments and replies,
// the reply pages, likes, deleting one's own, reports, the comment counts and the likers of a
// comment; and the video detail page's other data: a video by vid and the related videos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CommentHandlers {
    /** Plain comments per page (the first page also carries the message's and the excellent ones). */
    static final int COMMENT_PAGE_SIZE = 5;
    static final int REPLY_PAGE_SIZE = 10;
    /** Replies sent inside each comment of a comment page. */
    static final int REPLY_PREVIEW = 2;
    static final int RELATED_PAGE_SIZE = 4;
    static final int LIKER_PAGE_SIZE = 20;
    /** The app shows the message of this status. */
    static final int SHOW_MESSAGE = 999;
    /** A reply liked twice; the reply rows show its message. */
    static final int ALREADY_LIKED = 2208;

    private final State state;

    CommentHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/cmt/getcommentv3", this::comments);
        server.on("/api/usr/usrsinfo", this::usersInfo);
        server.on("/api/cmt/commentv2", this::postComment);
        server.on("/api/cmt/reply", this::postReply);
        server.on("/api/cmt/getreply", this::replies);
        server.on("/api/cmt/likecomment", this::likeComment);
        server.on("/api/cmt/likereply", this::likeReply);
        server.on("/api/cmt/delcomment", this::deleteComment);
        server.on("/api/cmt/delreply", this::deleteReply);
        server.on("/api/cmt/complain", this::complain);
        server.on("/api/cmt/getcommentcount", this::commentCounts);
        server.on("/api/cmt/getlikeusers", this::likers);
        server.on("/api/vdo/corlnvdo", this::relatedVideos);
        server.on("/api/vdo/plyinfo", this::videoInfo);
    }

    private static Reply message(String message) {
        return Reply.fail(SHOW_MESSAGE, message);
    }

    private String nick(String uid) {
        JsonObject user = state.user(uid);
        return user == null ? "" : user.get("nick").getAsString();
    }

    // ---- shapes

    /** CommentReply, with its writer's and (when it answers a reply) the answered writer's profile. */
    private JsonObject replyJson(State.CommentReply reply, String viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", reply.cid);
        json.addProperty("uid", reply.uid);
        json.addProperty("content", reply.content);
        json.addProperty("time", reply.time);
        json.addProperty("likecnt", String.valueOf(reply.likes.size()));
        json.addProperty("isPraise", viewer != null && State.likedBy(reply.likes, viewer));
        json.addProperty("replyuid", reply.replyuid);
        json.addProperty("replycid", reply.replycid);
        JsonObject user = state.user(reply.uid);
        json.addProperty("nick", nick(reply.uid));
        json.addProperty("portrait", user == null ? "" : user.get("portrait").getAsString());
        if (!reply.replycid.isEmpty()) {
            json.addProperty("nick_reply", nick(reply.replyuid));
        }
        return json;
    }

    /** Comment without the writer's profile (the app asks usrsinfo), with the first replies. */
    private JsonObject commentJson(State.Comment comment, String viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", comment.cid);
        json.addProperty("uid", comment.uid);
        json.addProperty("content", comment.content);
        json.addProperty("time", comment.time);
        json.addProperty("likecnt", String.valueOf(comment.likes.size()));
        json.addProperty("likestatus", viewer != null && State.likedBy(comment.likes, viewer) ? "1" : "0");
        json.addProperty("excellent", comment.excellent);
        JsonObject replyInfo = new JsonObject();
        JsonArray list = new JsonArray();
        int shown = Math.min(REPLY_PREVIEW, comment.replies.size());
        for (int i = 0; i < shown; i++) {
            list.add(replyJson(comment.replies.get(i), viewer));
        }
        replyInfo.add("commentlist", list);
        replyInfo.addProperty("count", comment.replies.size());
        replyInfo.addProperty("offset", shown < comment.replies.size() ? String.valueOf(shown) : Handlers.OFFSET_OVER);
        json.add("replyInfo", replyInfo);
        return json;
    }

    /** The video of form param vid, or null. */
    private JsonObject video(Call call) {
        return state.video(call.param("vid"));
    }

    // ---- reading

    /**
     * NewComments of form param vid (newest first): the first page (offset "") also has the comment
     * mcid in commentlistmsg and the excellent ones in commentlistex; offset is the cid of the
     * page's last plain comment, "-1" after the last one.
     */
    private Reply comments(Call call) {
        if (video(call) == null) {
            return message("视频不存在");
        }
        String offset = call.param("offset");
        if (offset.equals(Handlers.OFFSET_OVER)) {
            return message("没有更多的评论了");
        }
        String viewer = state.sessionUser(call);
        String mcid = call.param("mcid");
        boolean first = offset.isEmpty();
        JsonArray msg = new JsonArray();
        JsonArray ex = new JsonArray();
        List<State.Comment> plain = new ArrayList<>();
        List<State.Comment> comments = state.comments(call.param("vid"));
        for (State.Comment comment : comments) {
            if (!comment.cid.equals(mcid) && comment.excellent.equals("0")) {
                plain.add(comment);
            } else if (first) {
                // the message's and the excellent comments are sent on the first page only
                (comment.cid.equals(mcid) ? msg : ex).add(commentJson(comment, viewer));
            }
        }
        int from = 0;
        if (!first) {
            while (from < plain.size() && !plain.get(from).cid.equals(offset)) {
                from++;
            }
            if (from == plain.size()) {
                return message("评论已被删除，请刷新");
            }
            from++;
        }
        int end = Math.min(plain.size(), from + COMMENT_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < end; i++) {
            list.add(commentJson(plain.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("commentlistmsg", msg);
        data.add("commentlistex", ex);
        data.add("commentlist", list);
        data.addProperty("count", comments.size());
        data.addProperty("offset", end < plain.size() ? plain.get(end - 1).cid : Handlers.OFFSET_OVER);
        return Reply.ok(data);
    }

    /** [Commenter] of header ouids (uids joined by commas); unknown uids are left out. */
    private Reply usersInfo(Call call) {
        String viewer = state.sessionUser(call);
        JsonArray data = new JsonArray();
        for (String uid : call.header("ouids").split(",")) {
            if (state.user(uid.trim()) != null) {
                data.add(AuthorHandlers.commenter(state, uid.trim(), viewer));
            }
        }
        return Reply.ok(data);
    }

    /** CommentReplyList {commentlist, offset, count}: form params vid, cid, offset (an index; "-1" = none left). */
    private Reply replies(Call call) {
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        if (comment == null) {
            return message("评论已被删除");
        }
        String offset = call.param("offset");
        int from;
        try {
            from = offset.isEmpty() ? 0 : offset.equals(Handlers.OFFSET_OVER) ? comment.replies.size() : Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        String viewer = state.sessionUser(call);
        int end = Math.min(comment.replies.size(), from + REPLY_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < end; i++) {
            list.add(replyJson(comment.replies.get(i), viewer));
        }
        JsonObject data = new JsonObject();
        data.add("commentlist", list);
        data.addProperty("count", comment.replies.size());
        data.addProperty("offset", end < comment.replies.size() ? String.valueOf(end) : Handlers.OFFSET_OVER);
        return Reply.ok(data);
    }

    /** [CommentSum {firstValue: vid, secondValue: count}] of header vids (joined by commas). */
    private Reply commentCounts(Call call) {
        JsonArray data = new JsonArray();
        for (String vid : call.header("vids").split(",")) {
            if (state.video(vid.trim()) != null) {
                JsonObject sum = new JsonObject();
                sum.addProperty("firstValue", vid.trim());
                sum.addProperty("secondValue", String.valueOf(state.comments(vid.trim()).size()));
                data.add(sum);
            }
        }
        return Reply.ok(data);
    }

    /**
     * [LikedUser {id, uid, nick, portrait, time}] of comment header cid of header vid, the latest
     * first, before the like of header lastid ("0" or "" = from the latest); time in the display
     * form of the messages ("06-01 08:00").
     */
    private Reply likers(Call call) {
        State.Comment comment = state.comment(call.header("vid"), call.header("cid"));
        if (comment == null) {
            return Reply.fail(Reply.NOT_FOUND, "评论已被删除");
        }
        String lastid = call.header("lastid");
        long before;
        try {
            before = lastid.isEmpty() || lastid.equals("0") ? Long.MAX_VALUE : Long.parseLong(lastid);
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：lastid");
        }
        JsonArray data = new JsonArray();
        for (int i = comment.likes.size() - 1; i >= 0 && data.size() < LIKER_PAGE_SIZE; i--) {
            State.Like like = comment.likes.get(i);
            if (like.id < before) {
                JsonObject user = state.user(like.uid);
                JsonObject liker = new JsonObject();
                liker.addProperty("id", like.id);
                liker.addProperty("uid", like.uid);
                liker.add("nick", user.get("nick"));
                liker.add("portrait", user.get("portrait"));
                liker.addProperty("time", new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(like.time)));
                data.add(liker);
            }
        }
        return Reply.ok(data);
    }

    // ---- writing (a session is needed)

    /**
     * CommentMyPublish {coin, comment}: form params vid, content. The user's first comment on a
     * video earns comment_coin.
     */
    private Reply postComment(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        if (video(call) == null) {
            return message("视频不存在");
        }
        String content = call.param("content");
        if (content.isEmpty()) {
            return message("评论内容不能为空");
        }
        boolean first = true;
        for (State.Comment comment : state.comments(call.param("vid"))) {
            first &= !comment.uid.equals(uid);
        }
        int coin = first ? state.rule("comment_coin") : 0;
        state.account(uid).coin += coin;
        State.Comment comment = state.addComment(call.param("vid"), uid, content);
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.add("comment", commentJson(comment, uid));
        return Reply.ok(data);
    }

    /** CommentMyReply {coin, comment: the reply}: form params vid, cid, replycid ("" = the comment), content. */
    private Reply postReply(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        if (comment == null) {
            return message("评论已被删除");
        }
        String replycid = call.param("replycid");
        if (!replycid.isEmpty() && state.reply(comment, replycid) == null) {
            return message("回复已被删除");
        }
        String content = call.param("content");
        if (content.isEmpty()) {
            return message("回复内容不能为空");
        }
        State.CommentReply reply = state.addReply(comment, uid, replycid, content);
        JsonObject data = new JsonObject();
        data.addProperty("coin", 0);
        data.add("comment", replyJson(reply, uid));
        return Reply.ok(data);
    }

    /** Data: the coins the like earned (praise_coin), as text: form params vid, cid. */
    private Reply likeComment(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        if (comment == null) {
            return message("评论已被删除");
        }
        if (!state.like(comment.likes, uid)) {
            return message("你已经赞过了");
        }
        int coin = state.rule("praise_coin");
        state.account(uid).coin += coin;
        return Reply.ok(new JsonPrimitive(String.valueOf(coin)));
    }

    /** Form params vid, cid, replycid. */
    private Reply likeReply(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        State.CommentReply reply = comment == null ? null : state.reply(comment, call.param("replycid"));
        if (reply == null) {
            return message("回复已被删除");
        }
        if (!state.like(reply.likes, uid)) {
            return Reply.fail(ALREADY_LIKED, "你已经赞过了");
        }
        return Reply.ok(null);
    }

    /** Headers vid, cid: only the writer deletes a comment. */
    private Reply deleteComment(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.header("vid"), call.header("cid"));
        if (comment == null) {
            return message("评论已被删除");
        }
        if (!comment.uid.equals(uid)) {
            return message("只能删除自己的评论");
        }
        state.removeComment(comment);
        return Reply.ok(null);
    }

    /** Form params vid, cid, replycid: only the writer deletes a reply. */
    private Reply deleteReply(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        State.CommentReply reply = comment == null ? null : state.reply(comment, call.param("replycid"));
        if (reply == null) {
            return message("回复已被删除");
        }
        if (!reply.uid.equals(uid)) {
            return message("只能删除自己的回复");
        }
        state.removeReply(comment, reply);
        return Reply.ok(null);
    }

    /** Form params vid, cid, replycid ("" = the comment itself): the report is kept. */
    private Reply complain(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        State.Comment comment = state.comment(call.param("vid"), call.param("cid"));
        String replycid = call.param("replycid");
        if (comment == null || (!replycid.isEmpty() && state.reply(comment, replycid) == null)) {
            return message("评论已被删除");
        }
        State.Complaint complaint = new State.Complaint();
        complaint.uid = uid;
        complaint.vid = comment.vid;
        complaint.cid = comment.cid;
        complaint.replycid = replycid;
        state.addComplaint(complaint);
        return Reply.ok(null);
    }

    // ---- videos of the detail page

    /** NiceVideo as the viewer sees it: form params vid, plfrom. */
    private Reply videoInfo(Call call) {
        JsonObject video = video(call);
        if (video == null) {
            return Reply.fail(Reply.NOT_FOUND, "视频不存在");
        }
        return Reply.ok(Handlers.viewed(state, video, state.sessionUser(call), call.param("plfrom")));
    }

    /**
     * NiceVideoList of the videos related to form param vid: those of its tab, then the others;
     * form param offset (an index; "-1" = none left).
     */
    private Reply relatedVideos(Call call) {
        JsonObject video = video(call);
        if (video == null) {
            return Reply.fail(Reply.NOT_FOUND, "视频不存在");
        }
        String tabid = video.get("tabid").getAsString();
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : state.videosOfTab(tabid)) {
            if (other != video) {
                related.add(other);
            }
        }
        for (JsonObject other : state.videos()) {
            if (other != video && !related.contains(other)) {
                related.add(other);
            }
        }
        String offset = call.param("offset");
        int from;
        try {
            from = offset.isEmpty() ? 0 : offset.equals(Handlers.OFFSET_OVER) ? related.size() : Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "参数错误：offset");
        }
        String viewer = state.sessionUser(call);
        int end = Math.min(related.size(), from + RELATED_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < end; i++) {
            list.add(Handlers.viewed(state, related.get(i), viewer, "corln"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("offset", end < related.size() ? String.valueOf(end) : Handlers.OFFSET_OVER);
        data.addProperty("length", String.valueOf(list.size()));
        data.add("list", list);
        return Reply.ok(data);
    }
}
