// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Everything the server holds, in memory, started from the seed file /seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public final class State {
    /** Where the seed is looked for when it is not on the class path (running main from a checkout). */
    private static final String SEED_FILE = "stubs/data/seed.json";

    /** A user's server-side figures (not part of the profile the app sees as User). */
    public static final class Account {
        public int coin;
        /** Minutes of video watched, for the watch-and-withdraw task. */
        public int plycnt;
        /** Videos played. */
        public int tplycnt;
        /** "0": no vip, "1": vip. */
        public String vipstatus = "0";
        /** Millis of the first daily access, 0 before it. */
        public long firstaccess;
        /** Days ("2024-05-01") on which the daily access was counted. */
        public TreeSet<String> accessdays = new TreeSet<>();
        public List<Share> shares = new ArrayList<>();
        /** The address of the user's receipt QR image, "" before one is uploaded. */
        public String receiptqr = "";
        /** Launch messages (WithdrawCashEntity shape) waiting for the user. */
        public List<JsonObject> launchmsgs = new ArrayList<>();
    }

    /** A comment on a video, with its replies, oldest first; cids are unique over comments and replies. */
    public static final class Comment {
        public String cid;
        public String vid;
        public String uid;
        public String content;
        public long time;
        /** The coins the comment was rewarded with as an excellent one, "0" for none. */
        public String excellent = "0";
        public List<Like> likes = new ArrayList<>();
        public List<CommentReply> replies = new ArrayList<>();
    }

    /** A reply to a comment, or (replycid set) to another reply of it. */
    public static final class CommentReply {
        public String cid;
        public String uid;
        public String content;
        public long time;
        /** The reply answered, "" for the comment itself; replyuid is its (or the comment's) writer. */
        public String replycid = "";
        public String replyuid;
        public List<Like> likes = new ArrayList<>();
    }

    /** A like of a comment or reply; id orders all likes. */
    public static final class Like {
        public long id;
        public String uid;
        public long time;
    }

    /** A report of a comment (replycid "") or of one of its replies. */
    public static final class Complaint {
        public String uid;
        public String vid;
        public String cid;
        public String replycid;
        public long time;
    }

    /** The last SMS code sent to a phone. */
    public static final class Sms {
        public String code;
        public long sentAt;
    }

    /** One share the user made. */
    public static final class Share {
        public String stype;
        public String schannel;
        /** The shared video, for a video share (wxshare); null otherwise. */
        public String vid;
        public String day;
        public long time;
    }

    private final JsonObject appConfig;
    /** The newest version of the app on offer (appversion of the seed). */
    private final JsonObject appVersion;
    private final JsonObject rules;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<JsonObject> tabs = new ArrayList<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, String> proclaims = new HashMap<>();
    private final Map<String, List<String>> areas = new HashMap<>();
    private final List<JsonObject> popups = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Vid to the times a feed reported it shown. */
    private final Map<String, Integer> displays = new HashMap<>();
    /** Vid to the times its play URL was handed out. */
    private final Map<String, Integer> plays = new HashMap<>();
    /** Who follows whom, in the order the follows were made: {uid, ouid}. */
    private final List<String[]> follows = new ArrayList<>();
    /** WeChat openid to uid. */
    private final Map<String, String> weixin = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    /** The storage bucket: key to the file's bytes. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Each user's published videos (NiceVideo shape), oldest first; each is one of the videos too. */
    private final Map<String, List<JsonObject>> uploads = new HashMap<>();
    /** Each user's played videos (vids), the latest play first. */
    private final Map<String, List<String>> history = new HashMap<>();
    /** Each user's favourite videos (vids), the latest first. */
    private final Map<String, List<String>> favorites = new HashMap<>();
    /** Each user's messages (Msg shape, the video as its vid), the newest first. */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** The My tab's page (mypage of the seed): its links, texts, switches and banners. */
    private final JsonObject myPage;
    /** Each video's comments, oldest first. */
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final List<Complaint> complaints = new ArrayList<>();
    private long lastCommentId = 3000;
    private long lastLikeId;
    private final Random random = new Random();
    private Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private State(JsonObject seed) {
        Gson gson = new Gson();
        appConfig = seed.getAsJsonObject("appconfig");
        appVersion = seed.getAsJsonObject("appversion");
        rules = seed.getAsJsonObject("rules");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("uid").getAsString(), user.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            accounts.put(e.getKey(), gson.fromJson(e.getValue(), Account.class));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sessions").entrySet()) {
            sessions.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement tab : seed.getAsJsonArray("tabs")) {
            tabs.add(tab.getAsJsonObject());
        }
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            videos.put(video.getAsJsonObject().get("vid").getAsString(), video.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("proclaims").entrySet()) {
            proclaims.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("areas").entrySet()) {
            List<String> vids = new ArrayList<>();
            for (JsonElement vid : e.getValue().getAsJsonArray()) {
                vids.add(vid.getAsString());
            }
            areas.put(e.getKey(), vids);
        }
        for (JsonElement popup : seed.getAsJsonArray("popups")) {
            popups.add(popup.getAsJsonObject());
        }
        myPage = seed.getAsJsonObject("mypage");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("history").entrySet()) {
            history.put(e.getKey(), gson.fromJson(e.getValue(), new TypeToken<List<String>>() { }.getType()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favorites").entrySet()) {
            favorites.put(e.getKey(), gson.fromJson(e.getValue(), new TypeToken<List<String>>() { }.getType()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("messages").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement msg : e.getValue().getAsJsonArray()) {
                list.add(msg.getAsJsonObject());
            }
            messages.put(e.getKey(), list);
        }
        if (seed.has("comments")) {
            for (JsonElement e : seed.getAsJsonArray("comments")) {
                Comment comment = gson.fromJson(e, Comment.class);
                commentsOf(comment.vid).add(comment);
                lastCommentId = Math.max(lastCommentId, maxId(comment));
                for (Like like : comment.likes) {
                    lastLikeId = Math.max(lastLikeId, like.id);
                }
            }
        }
        if (seed.has("follows")) {
            for (JsonElement pair : seed.getAsJsonArray("follows")) {
                follows.add(new String[]{pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString()});
            }
        }
    }

    /** The seed from the class path (/seed.json), else from stubs/data/seed.json under the working directory. */
    public static State fromSeed() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return read(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            Path file = Paths.get(System.getProperty("stub.seed", SEED_FILE));
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return read(reader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the seed data", e);
        }
    }

    public static State fromJson(String json) {
        return new State(JsonParser.parseString(json).getAsJsonObject());
    }

    private static State read(Reader reader) {
        return new State(JsonParser.parseReader(reader).getAsJsonObject());
    }

    // ---- time

    public synchronized long now() {
        return clock.millis();
    }

    public synchronized String today() {
        return LocalDate.now(clock).toString();
    }

    // ---- config

    /** The app config (AppConfigEntity.ShareUrlEntity shape); changes here show in the next answer. */
    public synchronized JsonObject appConfig() {
        return appConfig;
    }

    /** The newest version on offer: vercode, vername, minvercode (below it an update is required), url, notes. */
    public synchronized JsonObject appVersion() {
        return appVersion;
    }

    /** Server rules from the seed: share_coin, share_daily_limit, access_coin, watch_task_minutes, ... */
    public synchronized int rule(String name) {
        return rules.get(name).getAsInt();
    }

    // ---- users and sessions

    /** A user's profile (User shape), or null. */
    public synchronized JsonObject user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** All users' profiles, in the order they were added. */
    public synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    /** The user whose profile holds this phone, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Adds a user with the next free uid; the profile's other fields are given. */
    public synchronized JsonObject createUser(JsonObject profile) {
        int max = 0;
        for (String uid : users.keySet()) {
            max = Math.max(max, Integer.parseInt(uid));
        }
        String uid = String.valueOf(max + 1);
        profile.addProperty("uid", uid);
        users.put(uid, profile);
        return profile;
    }

    /** A user's server-side figures, made empty on first use; null when there is no such user. */
    public synchronized Account account(String uid) {
        if (uid == null || !users.containsKey(uid)) {
            return null;
        }
        Account account = accounts.get(uid);
        if (account == null) {
            account = new Account();
            accounts.put(uid, account);
        }
        return account;
    }

    /** The uid when uid and sid name a live session, else null. */
    public synchronized String sessionUser(String uid, String sid) {
        if (uid == null || uid.isEmpty() || sid == null || sid.isEmpty()) {
            return null;
        }
        return uid.equals(sessions.get(sid)) ? uid : null;
    }

    /** The uid when the call's headers uid and sid name a live session, else null. */
    public String sessionUser(Call call) {
        return sessionUser(call.header("uid"), call.header("sid"));
    }

    /** Opens a new session for the user and returns its sid. */
    public synchronized String openSession(String uid) {
        String sid = "sid-" + uid + "-" + UUID.randomUUID().toString().substring(0, 8);
        sessions.put(sid, uid);
        return sid;
    }

    public synchronized void closeSession(String sid) {
        sessions.remove(sid);
    }

    // ---- WeChat accounts

    /** The uid the WeChat openid belongs to, or null. */
    public synchronized String weixinUser(String openid) {
        return weixin.get(openid);
    }

    /** The user's WeChat openid, or null. */
    public synchronized String weixinOf(String uid) {
        for (Map.Entry<String, String> e : weixin.entrySet()) {
            if (e.getValue().equals(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Gives the openid to the user (taking it from any user who had it). */
    public synchronized void linkWeixin(String openid, String uid) {
        weixin.put(openid, uid);
    }

    // ---- the SMS gateway

    /** Makes a new code for the phone, "sends" it (the log line) and returns it. */
    public synchronized String sendSms(String phone) {
        Sms sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.sentAt = now();
        smsCodes.put(phone, sms);
        ApiServer.log("sms code for " + phone + ": " + sms.code);
        return sms.code;
    }

    /** The last code sent to the phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** When the last code was sent to the phone, 0 when none is waiting. */
    public synchronized long smsSentAt(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? 0 : sms.sentAt;
    }

    /** True when the code is the one sent to the phone; a right code is used up. */
    public synchronized boolean useSms(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        if (sms == null || !sms.code.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- tabs, videos and popups

    public synchronized List<JsonObject> tabs() {
        return tabs;
    }

    public synchronized JsonObject tab(String tabid) {
        for (JsonObject tab : tabs) {
            if (tab.get("id").getAsString().equals(tabid)) {
                return tab;
            }
        }
        return null;
    }

    /** All videos in seed order (NiceVideo shape). */
    public synchronized List<JsonObject> videos() {
        return new ArrayList<>(videos.values());
    }

    /** The video (NiceVideo shape), or null. */
    public synchronized JsonObject video(String vid) {
        return videos.get(vid);
    }

    public synchronized List<JsonObject> videosOfTab(String tabid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (tabid.equals(video.get("tabid").getAsString())) {
                found.add(video);
            }
        }
        return found;
    }

    /** The videos of an area (local feed); empty for an unknown area. */
    public synchronized List<JsonObject> videosOfArea(String area) {
        List<JsonObject> found = new ArrayList<>();
        List<String> vids = areas.get(area);
        if (vids != null) {
            for (String vid : vids) {
                found.add(videos.get(vid));
            }
        }
        return found;
    }

    /** The header ("proclaim") video of a tab, or null. */
    public synchronized JsonObject proclaim(String tabid) {
        String vid = proclaims.get(tabid);
        return vid == null ? null : videos.get(vid);
    }

    /** Popups (PopupDetailEntity shape); sence 1 = on start, 2 = on quit. */
    public synchronized List<JsonObject> popups() {
        return popups;
    }

    // ---- likes (the thumbup flag of a video is per user)

    public synchronized boolean liked(String uid, String vid) {
        Set<String> vids = likes.get(uid);
        return vids != null && vids.contains(vid);
    }

    /** The user likes the video and its likecnt grows; false when already liked. */
    public synchronized boolean likeVideo(String uid, String vid) {
        Set<String> vids = likes.get(uid);
        if (vids == null) {
            vids = new HashSet<>();
            likes.put(uid, vids);
        }
        if (!vids.add(vid)) {
            return false;
        }
        addLikecnt(vid, 1);
        return true;
    }

    /** The user takes back the like and likecnt shrinks; false when not liked. */
    public synchronized boolean unlikeVideo(String uid, String vid) {
        Set<String> vids = likes.get(uid);
        if (vids == null || !vids.remove(vid)) {
            return false;
        }
        addLikecnt(vid, -1);
        return true;
    }

    private void addLikecnt(String vid, int delta) {
        JsonObject video = videos.get(vid);
        int count = Integer.parseInt(video.get("likecnt").getAsString()) + delta;
        video.addProperty("likecnt", String.valueOf(Math.max(0, count)));
    }

    // ---- displays (how often the feeds showed each video)

    public synchronized void addDisplay(String vid) {
        displays.put(vid, displays(vid) + 1);
    }

    public synchronized int displays(String vid) {
        Integer count = displays.get(vid);
        return count == null ? 0 : count;
    }

    // ---- plays (how often each video's play URL was handed out)

    public synchronized void countPlay(String vid) {
        plays.put(vid, plays(vid) + 1);
    }

    public synchronized int plays(String vid) {
        Integer count = plays.get(vid);
        return count == null ? 0 : count;
    }

    // ---- storage and uploads

    public synchronized void storeFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    /** The stored file's bytes, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The keys of the stored files, in the order they were stored. */
    public synchronized List<String> fileKeys() {
        return new ArrayList<>(files.keySet());
    }

    /** Adds a video the user published: the feeds and the user's video list show it as well. */
    public synchronized void addUpload(String uid, JsonObject video) {
        videos.put(video.get("vid").getAsString(), video);
        List<JsonObject> list = uploads.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            uploads.put(uid, list);
        }
        list.add(video);
    }

    /** The user's published videos, newest first. */
    public synchronized List<JsonObject> uploads(String uid) {
        List<JsonObject> list = new ArrayList<>(uploads.getOrDefault(uid, new ArrayList<JsonObject>()));
        Collections.reverse(list);
        return list;
    }

    // ---- the My tab: play history, favourites, messages

    /** The My tab's page settings. */
    public synchronized JsonObject myPage() {
        return myPage;
    }

    /** The vids the user played, the latest first; the list itself (a play adds at 0). */
    public synchronized List<String> history(String uid) {
        return history.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The vids of the user's favourites, the latest first; the list itself. */
    public synchronized List<String> favorites(String uid) {
        return favorites.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The user's messages (id, type, uid of the sender, content, time, read, cid, vid), the newest first; the list itself. */
    public synchronized List<JsonObject> messages(String uid) {
        return messages.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    // ---- follows

    public synchronized boolean follows(String uid, String ouid) {
        for (String[] pair : follows) {
            if (pair[0].equals(uid) && pair[1].equals(ouid)) {
                return true;
            }
        }
        return false;
    }

    /** The user follows ouid; false when already following. */
    public synchronized boolean follow(String uid, String ouid) {
        if (follows(uid, ouid)) {
            return false;
        }
        follows.add(new String[]{uid, ouid});
        return true;
    }

    /** The user stops following ouid; false when not following. */
    public synchronized boolean unfollow(String uid, String ouid) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i)[0].equals(uid) && follows.get(i)[1].equals(ouid)) {
                follows.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The uids the user follows, the latest follow first. */
    public synchronized List<String> followsOf(String uid) {
        List<String> found = new ArrayList<>();
        for (String[] pair : follows) {
            if (pair[0].equals(uid)) {
                found.add(0, pair[1]);
            }
        }
        return found;
    }

    /** The uids of the user's fans, the latest follower first. */
    public synchronized List<String> fansOf(String uid) {
        List<String> found = new ArrayList<>();
        for (String[] pair : follows) {
            if (pair[1].equals(uid)) {
                found.add(0, pair[0]);
            }
        }
        return found;
    }

    // ---- comments (the video's "commentcnt" follows its number of comments)

    private static long maxId(Comment comment) {
        long max = Long.parseLong(comment.cid.substring(1));
        for (CommentReply reply : comment.replies) {
            max = Math.max(max, Long.parseLong(reply.cid.substring(1)));
        }
        return max;
    }

    private List<Comment> commentsOf(String vid) {
        List<Comment> list = comments.get(vid);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(vid, list);
        }
        return list;
    }

    /** The video's comments, the newest first. */
    public synchronized List<Comment> comments(String vid) {
        List<Comment> list = new ArrayList<>(commentsOf(vid));
        Collections.reverse(list);
        return list;
    }

    /** The comment cid of the video, or null. */
    public synchronized Comment comment(String vid, String cid) {
        for (Comment comment : commentsOf(vid)) {
            if (comment.cid.equals(cid)) {
                return comment;
            }
        }
        return null;
    }

    /** The reply cid of the comment, or null. */
    public synchronized CommentReply reply(Comment comment, String cid) {
        for (CommentReply reply : comment.replies) {
            if (reply.cid.equals(cid)) {
                return reply;
            }
        }
        return null;
    }

    public synchronized Comment addComment(String vid, String uid, String content) {
        Comment comment = new Comment();
        comment.cid = "c" + (++lastCommentId);
        comment.vid = vid;
        comment.uid = uid;
        comment.content = content;
        comment.time = now();
        commentsOf(vid).add(comment);
        countComments(vid);
        return comment;
    }

    /** Adds the user's reply to the comment, answering the reply replycid ("" = the comment). */
    public synchronized CommentReply addReply(Comment comment, String uid, String replycid, String content) {
        CommentReply reply = new CommentReply();
        reply.cid = "c" + (++lastCommentId);
        reply.uid = uid;
        reply.content = content;
        reply.time = now();
        reply.replycid = replycid;
        CommentReply target = replycid.isEmpty() ? null : reply(comment, replycid);
        reply.replyuid = target == null ? comment.uid : target.uid;
        comment.replies.add(reply);
        return reply;
    }

    public synchronized void removeComment(Comment comment) {
        commentsOf(comment.vid).remove(comment);
        countComments(comment.vid);
    }

    public synchronized void removeReply(Comment comment, CommentReply reply) {
        comment.replies.remove(reply);
    }

    /** True when one of the likes is the user's. */
    public static boolean likedBy(List<Like> likes, String uid) {
        for (Like like : likes) {
            if (like.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The user likes; false when the user had liked already. */
    public synchronized boolean like(List<Like> likes, String uid) {
        if (likedBy(likes, uid)) {
            return false;
        }
        Like like = new Like();
        like.id = ++lastLikeId;
        like.uid = uid;
        like.time = now();
        likes.add(like);
        return true;
    }

    public synchronized void addComplaint(Complaint complaint) {
        complaint.time = now();
        complaints.add(complaint);
    }

    /** The reports made, oldest first. */
    public synchronized List<Complaint> complaints() {
        return new ArrayList<>(complaints);
    }

    private void countComments(String vid) {
        JsonObject video = videos.get(vid);
        if (video != null) {
            video.addProperty("commentcnt", String.valueOf(commentsOf(vid).size()));
        }
    }
}
