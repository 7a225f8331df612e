// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The answer envelope {"status":…, "message":…, "data":…}, or for the storage uploads a plain JSON
// body with its HTTP code, or for the storage downloads a stored file's bytes.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Reply {
    public static final int OK = 200;
    /** The app posts LoginRequiredEvent on this one. */
    public static final int LOGIN_REQUIRED = 202;
    /** A missing or malformed input. */
    public static final int BAD_PARAM = 4001;
    /** The thing asked for does not exist. */
    public static final int NOT_FOUND = 4004;

    public final int status;
    public final String message;
    public final JsonElement data;
    public final int httpCode;
    private final boolean plain;
    /** The bytes of a stored file the storage's download host answers; null for a JSON answer. */
    final byte[] file;

    private Reply(int status, String message, JsonElement data) {
        this(status, message, data, 200, false, null);
    }

    private Reply(int status, String message, JsonElement data, int httpCode, boolean plain, byte[] file) {
        this.status = status;
        this.message = message == null ? "" : message;
        this.data = data == null ? JsonNull.INSTANCE : data;
        this.httpCode = httpCode;
        this.plain = plain;
        this.file = file;
    }

    /** The storage host's answer: the body alone, with the HTTP code (the upload SDK reads no envelope). */
    public static Reply plain(int httpCode, JsonObject body) {
        return new Reply(httpCode, "", body, httpCode, true, null);
    }

    /** The storage's download host: the file's bytes. */
    public static Reply file(byte[] bytes) {
        return new Reply(OK, "", null, 200, true, bytes);
    }

    public static Reply ok(JsonElement data) {
        return new Reply(OK, "", data);
    }

    public static Reply fail(int status, String message) {
        return new Reply(status, message, null);
    }

    public static Reply loginRequired() {
        return fail(LOGIN_REQUIRED, "请先登录");
    }

    public static Reply missing(String name) {
        return fail(BAD_PARAM, "缺少参数：" + name);
    }

    public String toJson() {
        if (plain) {
            return data.toString();
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return new GsonBuilder().serializeNulls().create().toJson(envelope);
    }
}
