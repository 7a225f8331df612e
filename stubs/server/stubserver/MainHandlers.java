// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// The main screen's start: the newest version on offer (the update check).
package stubserver;

import com.google.gson.JsonObject;

final class MainHandlers {
    private final State state;

    MainHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/app/vercfg", this::versionConfig);
    }

    /**
     * UpdateInfo: the newest version of the seed's appversion; header vc is the asking app's version
     * code, and an app below minvercode must update (force 1). The app itself decides whether the
     * version is newer than its own.
     */
    private Reply versionConfig(Call call) {
        int vc;
        try {
            vc = Integer.parseInt(call.header("vc"));
        } catch (NumberFormatException e) {
            return Reply.missing("vc");
        }
        JsonObject version = state.appVersion();
        String vername = version.get("vername").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("vercode", version.get("vercode").getAsInt());
        data.addProperty("vername", vername);
        data.addProperty("url", version.get("url").getAsString());
        data.addProperty("force", vc < version.get("minvercode").getAsInt() ? 1 : 0);
        data.addProperty("title", "发现新版本 " + vername);
        data.addProperty("detail", version.get("notes").getAsString());
        data.addProperty("btncancel", "以后再说");
        data.addProperty("btnconfirm", "立即更新");
        return Reply.ok(data);
    }
}
