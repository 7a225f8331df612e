// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Everything the server holds, in memory, started from the seed file /seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** The last SMS code sent to a phone. */
    public static final class Sms {
        public String code;
        public long sentAt;
    }

    /** One share the user made. */
    public static final class Share {
        public String stype;
        public String schannel;
        public String day;
        public long time;
    }

    private final JsonObject appConfig;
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
    /** WeChat openid to uid. */
    private final Map<String, String> weixin = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    /** The storage bucket: key to the file's bytes. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Each user's published videos (NiceVideo shape), oldest first; they await review, so no feed shows them. */
    private final Map<String, List<JsonObject>> uploads = new HashMap<>();
    private final Random random = new Random();
    private Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private State(JsonObject seed) {
        Gson gson = new Gson();
        appConfig = seed.getAsJsonObject("appconfig");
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

    /** Server rules from the seed: share_coin, share_daily_limit, access_coin, watch_task_minutes, ... */
    public synchronized int rule(String name) {
        return rules.get(name).getAsInt();
    }

    // ---- users and sessions

    /** A user's profile (User shape), or null. */
    public synchronized JsonObject user(String uid) {
        return uid == null ? null : users.get(uid);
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

    /** Adds a video the user published. */
    public synchronized void addUpload(String uid, JsonObject video) {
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
}
