// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Sign-in and account endpoints: SMS codes, phone and WeChat login, sessions, phone and WeChat binding.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class LoginHandlers {
    /** Login answers 200 with this as data when the SMS code is wrong (the app reads an Integer as a failure). */
    static final int CODE_WRONG = 1145;
    static final int PHONE_TAKEN = 292;
    /** The phone can be bound: a code was sent to it. */
    static final int PHONE_CAN_BIND = 294;
    static final int WEIXIN_OTHER = 1145;
    /** The WeChat account belongs to another user; binding with type 1 takes it over. */
    static final int WEIXIN_TAKEN = 1152;
    static final int SMS_TOO_OFTEN = 1155;

    private final State state;

    LoginHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/scy/loginsms", this::loginSms);
        server.on("/api/scy/login", this::login);
        server.on("/api/scy/openlogin", this::openLogin);
        server.on("/api/scy/loginverify", call -> bindPhone(call, false));
        server.on("/api/scy/logout", this::logout);
        server.on("/api/usr/myinfo", this::myInfo);
        server.on("/api/usr/phonebindsms", call -> bindPhone(call, false));
        server.on("/api/usr/phonebind", call -> bindPhone(call, true));
        server.on("/api/usr/bindstatus", this::bindStatus);
        server.on("/api/usr/weixinbind", this::weixinBind);
        server.on("/api/usr/weixinstat", this::weixinStat);
    }

    /** A reason to refuse the phone, or null when it is a mainland mobile number. */
    private static Reply badPhone(String phone) {
        if (phone.isEmpty()) {
            return Reply.missing("phone");
        }
        return phone.matches("1\\d{10}") ? null : Reply.fail(Reply.BAD_PARAM, "手机号格式不正确");
    }

    /** Sends a new code unless one went to the phone less than sms_interval_seconds ago. */
    private Reply sendSms(String phone, int sentStatus) {
        long sentAt = state.smsSentAt(phone);
        if (sentAt > 0 && state.now() - sentAt < state.rule("sms_interval_seconds") * 1000L) {
            return Reply.fail(SMS_TOO_OFTEN, "验证码已发送，请稍后再试");
        }
        state.sendSms(phone);
        return sentStatus == Reply.OK ? Reply.ok(null) : Reply.fail(sentStatus, "验证码已发送");
    }

    /** The profile as the app's User, with a new session's sid. */
    private Reply signIn(JsonObject user, boolean created) {
        JsonObject data = user.deepCopy();
        data.addProperty("sid", state.openSession(user.get("uid").getAsString()));
        data.addProperty("isfirstlogin", created ? 1 : 0);
        return Reply.ok(data);
    }

    private JsonObject newProfile(String nick, String gender, String phone, String portrait) {
        JsonObject profile = new JsonObject();
        profile.addProperty("nick", nick);
        profile.addProperty("gender", gender);
        profile.addProperty("age", "");
        profile.addProperty("phone", phone);
        profile.addProperty("portrait", portrait);
        profile.addProperty("intro", "");
        profile.addProperty("time", String.valueOf(state.now() / 1000));
        profile.addProperty("status", "1");
        profile.addProperty("isfirstlogin", 0);
        profile.addProperty("vipstatus", 0);
        profile.addProperty("coinmulty", "1");
        return state.createUser(profile);
    }

    // ---- login and logout

    /** Form param phone: sends a login code. */
    private Reply loginSms(Call call) {
        String phone = call.param("phone");
        Reply refused = badPhone(phone);
        return refused != null ? refused : sendSms(phone, Reply.OK);
    }

    /** Form params phone, code: the user of that phone (a new one for a new phone) with a new sid. */
    private Reply login(Call call) {
        String phone = call.param("phone");
        String code = call.param("code");
        Reply refused = badPhone(phone);
        if (refused != null) {
            return refused;
        }
        if (code.isEmpty()) {
            return Reply.missing("code");
        }
        if (!state.useSms(phone, code)) {
            return Reply.ok(new JsonPrimitive(CODE_WRONG));
        }
        JsonObject user = state.userByPhone(phone);
        boolean created = user == null;
        if (created) {
            user = newProfile("用户" + phone.substring(7), "", phone, "");
        }
        return signIn(user, created);
    }

    /** The WeChat profile sent as JSON in form param info, or null when it is missing or has no openid. */
    private static JsonObject weixinProfile(Call call) {
        String info = call.param("info");
        if (info.isEmpty()) {
            return null;
        }
        JsonElement profile = JsonParser.parseString(info);
        if (!profile.isJsonObject() || !profile.getAsJsonObject().has("openid")) {
            return null;
        }
        return profile.getAsJsonObject();
    }

    /** Form param info (the WeChat profile): the user of that WeChat account, made on first use. */
    private Reply openLogin(Call call) {
        JsonObject profile = weixinProfile(call);
        if (profile == null) {
            return Reply.missing("info");
        }
        String openid = profile.get("openid").getAsString();
        String uid = state.weixinUser(openid);
        boolean created = uid == null;
        JsonObject user;
        if (created) {
            String gender = profile.has("gender") ? profile.get("gender").getAsString() : "";
            user = newProfile(profile.has("name") ? profile.get("name").getAsString() : "微信用户",
                    gender.equals("男") ? "1" : gender.equals("女") ? "0" : "",
                    "", profile.has("iconurl") ? profile.get("iconurl").getAsString() : "");
            state.linkWeixin(openid, user.get("uid").getAsString());
        } else {
            user = state.user(uid);
        }
        return signIn(user, created);
    }

    /** Headers uid, sid: ends that session. */
    private Reply logout(Call call) {
        if (state.sessionUser(call) == null) {
            return Reply.loginRequired();
        }
        state.closeSession(call.header("sid"));
        return Reply.ok(null);
    }

    /** The session user's profile (User shape, no sid). */
    private Reply myInfo(Call call) {
        String uid = state.sessionUser(call);
        return uid == null ? Reply.loginRequired() : Reply.ok(state.user(uid).deepCopy());
    }

    // ---- binding

    /**
     * Form params phone, code (and type, not used): without a code, sends one when the phone may be
     * bound (status 294) unless codeRequired; with the right code, binds the phone to the session
     * user. Data: the coins paid for a first phone.
     */
    private Reply bindPhone(Call call, boolean codeRequired) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String phone = call.param("phone");
        String code = call.param("code");
        Reply refused = badPhone(phone);
        if (refused != null) {
            return refused;
        }
        JsonObject owner = state.userByPhone(phone);
        if (owner != null && !owner.get("uid").getAsString().equals(uid)) {
            return Reply.fail(PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        if (code.isEmpty()) {
            return codeRequired ? Reply.missing("code") : sendSms(phone, PHONE_CAN_BIND);
        }
        if (!state.useSms(phone, code)) {
            return Reply.fail(CODE_WRONG, "验证码错误");
        }
        JsonObject user = state.user(uid);
        int coin = user.get("phone").getAsString().isEmpty() ? state.rule("phone_bind_coin") : 0;
        user.addProperty("phone", phone);
        state.account(uid).coin += coin;
        return Reply.ok(new JsonPrimitive(coin));
    }

    /** BindStatus of the session user: phone ("" when none), wxbind 1/0, phonecoin. */
    private Reply bindStatus(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", state.user(uid).get("phone").getAsString());
        data.addProperty("wxbind", state.weixinOf(uid) == null ? 0 : 1);
        data.addProperty("phonecoin", state.rule("phone_bind_coin"));
        return Reply.ok(data);
    }

    /**
     * Form params info (the WeChat profile) and type (1 = agreed to take the account over from the
     * user it belongs to): binds it to the session user. Data: the coins paid.
     */
    private Reply weixinBind(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        JsonObject profile = weixinProfile(call);
        if (profile == null) {
            return Reply.missing("info");
        }
        String openid = profile.get("openid").getAsString();
        String own = state.weixinOf(uid);
        if (openid.equals(own)) {
            return Reply.ok(new JsonPrimitive(0));
        }
        if (own != null) {
            return Reply.fail(WEIXIN_OTHER, "当前账号已绑定其他微信");
        }
        if (state.weixinUser(openid) != null && !call.param("type").equals("1")) {
            return Reply.fail(WEIXIN_TAKEN, "该微信已登录过其他账号，绑定后原账号将不能再用微信登录，是否继续？");
        }
        state.linkWeixin(openid, uid);
        int coin = state.rule("weixin_bind_coin");
        state.account(uid).coin += coin;
        return Reply.ok(new JsonPrimitive(coin));
    }

    /** The session user's WeChat account {openid}, or no data when none is bound. */
    private Reply weixinStat(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String openid = state.weixinOf(uid);
        if (openid == null) {
            return Reply.ok(null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("openid", openid);
        return Reply.ok(data);
    }
}
