// Stand-in for the app's API server (c.api.videoapp.example) and for the upload and download hosts
// of the storage SDK (Qiniu), part of stubs/.
// Publishing: upload tokens, the storage SDK's form upload ("/") and chunked upload (mkblk, bput,
// mkfile), the storage's downloads of the files it holds (MEDIA_PATH), publishing an uploaded
// video, the user's uploads and the receipt QR.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PublishHandlers {
    static final String BUCKET = "videoapp";
    /** The storage's download host is this server: its address, this path, then the file's key. */
    static final String MEDIA_PATH = "/media/";
    /** The key pair the tokens are signed with (the storage account's). */
    private static final String ACCESS_KEY = "stub-access-key";
    private static final String SECRET_KEY = "stub-secret-key";
    private static final int TOKEN_SECONDS = 3600;

    private final State state;
    /** Blocks of a chunked upload in progress, by ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private int nextKey;
    private int nextBlock;
    private int nextVideo;
    /** The address of a stored file is this and its key. */
    private String mediaHost;

    PublishHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        mediaHost = server.baseUrl() + MEDIA_PATH;
        server.on("/api/vdo/uptoken", this::upToken);
        server.on("/api/vdo/uupld", this::publish);
        server.on("/api/vdo/myupld", this::myUploads);
        server.on("/api/vdo/otupld", this::otherUploads);
        server.on("/api/ext/updreceiptqr", this::receiptQr);
        // The storage host.
        server.on("/", this::formUpload);
        server.on("/mkblk/", this::makeBlock);
        server.on("/bput/", this::putChunk);
        server.on("/mkfile/", this::makeFile);
        server.on(MEDIA_PATH, this::download);
    }

    // ---- tokens

    /** UpTokenInfo {key, uptoken}: a new storage key for the session user and a token for it. */
    private Reply upToken(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String key = "up/" + uid + "/" + (++nextKey);
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", state.now() / 1000 + TOKEN_SECONDS);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.addProperty("uptoken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        return Reply.ok(data);
    }

    /** The key the token allows, or null when it is not one of ours or has expired. */
    private String tokenKey(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return null;
        }
        JsonObject policy = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < state.now() / 1000) {
            return null;
        }
        return policy.get("scope").getAsString().substring(BUCKET.length() + 1);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ---- the storage host (answers in its own JSON, not the envelope)

    private static Reply storageError(int httpCode, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return Reply.plain(httpCode, body);
    }

    /** Stores the file under the key and answers {key, hash, fsize}. */
    private Reply stored(String key, byte[] bytes) {
        state.storeFile(key, bytes);
        ApiServer.log("stored " + key + " (" + bytes.length + " bytes)");
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        // The hash answered here is the hex SHA-1 of the bytes, while Qiniu answers its own etag,
        // a URL-safe Base64 string, in this field.
        body.addProperty("hash", sha1(bytes));
        body.addProperty("fsize", bytes.length);
        return Reply.plain(200, body);
    }

    /** Multipart form fields token, key, crc32 and file: the whole file in one request. */
    private Reply formUpload(Call call) {
        Map<String, byte[]> parts = multipart(call);
        if (parts == null || !parts.containsKey("file") || !parts.containsKey("token")) {
            return storageError(400, "invalid multipart format");
        }
        String tokenKey = tokenKey(text(parts.get("token")));
        String key = parts.containsKey("key") ? text(parts.get("key")) : null;
        if (tokenKey == null || !tokenKey.equals(key)) {
            return storageError(401, "bad token");
        }
        byte[] file = parts.get("file");
        if (parts.containsKey("crc32") && Long.parseLong(text(parts.get("crc32"))) != crc32(file, 0, file.length)) {
            return storageError(406, "crc32 not match");
        }
        return stored(key, file);
    }

    /** The key the Authorization "UpToken ..." header allows, or null. */
    private String authorizedKey(Call call) {
        String auth = call.header("Authorization");
        return auth.startsWith("UpToken ") ? tokenKey(auth.substring("UpToken ".length())) : null;
    }

    /** {ctx, checksum, crc32, offset, host} of a block after one more chunk. */
    private static Reply chunkReply(String ctx, ByteArrayOutputStream block, byte[] chunk) {
        JsonObject body = new JsonObject();
        body.addProperty("ctx", ctx);
        body.addProperty("checksum", sha1(chunk));
        body.addProperty("crc32", crc32(chunk, 0, chunk.length));
        body.addProperty("offset", block.size());
        // The host is always empty and no expired_at is sent, whereas Qiniu's block reply names
        // the upload host for the following bput calls and when the ctx expires.
        body.addProperty("host", "");
        return Reply.plain(200, body);
    }

    /** /mkblk/{blockSize}: starts a block with its first chunk. */
    private Reply makeBlock(Call call) {
        if (authorizedKey(call) == null) {
            return storageError(401, "bad token");
        }
        // The block size given in the path is never read here, while Qiniu takes it as the size
        // the block is to reach; this block simply grows by whatever chunks arrive.
        String ctx = "blk" + (++nextBlock);
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(call.body, 0, call.body.length);
        blocks.put(ctx, block);
        return chunkReply(ctx, block, call.body);
    }

    /** /bput/{ctx}/{offset}: the next chunk of the block, at the offset where the block ends. */
    private Reply putChunk(Call call) {
        if (authorizedKey(call) == null) {
            return storageError(401, "bad token");
        }
        String[] segments = call.path.split("/");
        ByteArrayOutputStream block = segments.length == 4 ? blocks.get(segments[2]) : null;
        if (block == null) {
            return storageError(400, "block not found");
        }
        if (Long.parseLong(segments[3]) != block.size()) {
            return storageError(400, "offset mismatch");
        }
        block.write(call.body, 0, call.body.length);
        return chunkReply(segments[2], block, call.body);
    }

    /** /mkfile/{size}/mimeType/../fname/../key/{base64 key}: joins the blocks listed in the body into the file. */
    private Reply makeFile(Call call) {
        String tokenKey = authorizedKey(call);
        String[] segments = call.path.split("/");
        String key = null;
        // Only the key pair of the path is read, and mimeType, fname and any other pairs are
        // dropped, whereas Qiniu keeps the decoded mimeType as the stored file's MIME type.
        for (int i = 3; i + 1 < segments.length; i += 2) {
            if (segments[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
            }
        }
        if (tokenKey == null || !tokenKey.equals(key)) {
            return storageError(401, "bad token");
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : text(call.body).split(",")) {
            ByteArrayOutputStream block = blocks.remove(ctx);
            if (block == null) {
                return storageError(400, "block not found");
            }
            file.write(block.toByteArray(), 0, block.size());
        }
        if (file.size() != Long.parseLong(segments[2])) {
            return storageError(400, "file size mismatch");
        }
        return stored(key, file.toByteArray());
    }

    /** {MEDIA_PATH}{key}: the bytes of the file stored under the key; 404 when none is. */
    private Reply download(Call call) {
        byte[] file = state.file(call.path.substring(MEDIA_PATH.length()));
        return file == null ? storageError(404, "file not found") : Reply.file(file);
    }

    // ---- publishing

    /**
     * Form params title, avinfo (the storage reply, with the key), pic, digest, tags, area, cleve1,
     * cleve2: publishes the session user's uploaded file as a video, one of the server's videos.
     * Data: the video.
     */
    private Reply publish(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        if (call.param("title").isEmpty()) {
            return Reply.missing("title");
        }
        JsonElement avinfo = call.param("avinfo").isEmpty() ? null : JsonParser.parseString(call.param("avinfo"));
        String key = avinfo != null && avinfo.isJsonObject() && avinfo.getAsJsonObject().has("key")
                ? avinfo.getAsJsonObject().get("key").getAsString() : "";
        byte[] file = state.file(key);
        if (file == null || !key.startsWith("up/" + uid + "/")) {
            return Reply.fail(Reply.NOT_FOUND, "视频文件不存在");
        }
        JsonObject user = state.user(uid);
        JsonObject video = new JsonObject();
        video.addProperty("vid", "u" + (++nextVideo));
        video.addProperty("title", call.param("title"));
        video.addProperty("pic", call.param("pic"));
        video.addProperty("url", mediaHost + key);
        video.addProperty("length", "0");
        video.addProperty("playcnt", "0");
        video.addProperty("width", "0");
        video.addProperty("height", "0");
        video.addProperty("size", String.valueOf(file.length));
        video.addProperty("crtuid", uid);
        video.addProperty("nick", user.get("nick").getAsString());
        video.addProperty("portrait", user.get("portrait").getAsString());
        video.addProperty("likecnt", "0");
        video.addProperty("commentcnt", "0");
        video.addProperty("pubtime", String.valueOf(state.now()));
        video.addProperty("thumbup", false);
        video.addProperty("plfrom", "");
        video.addProperty("tabid", "");
        video.addProperty("area", call.param("area"));
        state.addUpload(uid, video);
        return Reply.ok(video.deepCopy());
    }

    /** NiceVideoList of the session user's published videos, newest first; header offset. */
    private Reply myUploads(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        return Handlers.page(state, call, state.uploads(uid), "upld");
    }

    /** NiceVideoList of the published videos of the user in header ouid; header offset. */
    private Reply otherUploads(Call call) {
        String ouid = call.header("ouid");
        if (state.user(ouid) == null) {
            return ouid.isEmpty() ? Reply.missing("ouid") : Reply.fail(Reply.NOT_FOUND, "用户不存在");
        }
        return Handlers.page(state, call, state.uploads(ouid), "upld");
    }

    /** Makes the session user's last uploaded file their receipt QR. Data: its address. */
    private Reply receiptQr(Call call) {
        String uid = state.sessionUser(call);
        if (uid == null) {
            return Reply.loginRequired();
        }
        String last = null;
        for (String key : state.fileKeys()) {
            if (key.startsWith("up/" + uid + "/")) {
                last = key;
            }
        }
        if (last == null) {
            return Reply.fail(Reply.NOT_FOUND, "请先上传收款码");
        }
        state.account(uid).receiptqr = mediaHost + last;
        return Reply.ok(new JsonPrimitive(mediaHost + last));
    }

    // ---- bytes

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static long crc32(byte[] bytes, int from, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, from, length);
        return crc.getValue();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name, or null when it is not one. */
    private static Map<String, byte[]> multipart(Call call) {
        String type = call.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        byte[] body = call.body;
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // past the boundary's CRLF
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = headersEnd + 4;
                byte[] value = new byte[next - 2 - from]; // the part ends with CRLF before the boundary
                System.arraycopy(body, from, value, 0, value.length);
                parts.put(name, value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
