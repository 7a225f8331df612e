// Stand-in for the app's API server (c.api.videoapp.example), part of stubs/.
// Playback: the play URL of a video (plyurl), which the app asks for before it plays a video it
// has not played yet in this process.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PlaybackHandlers {
    private final State state;

    PlaybackHandlers(State state) {
        this.state = state;
    }

    void register(ApiServer server) {
        server.on("/api/vdo/plyurl", this::playUrl);
    }

    /**
     * The play URL of the video in form param vid (data: the URL as a string); plfrom (the list it
     * is played from) and pltgt ("pl": to play it) come along. Each answer counts a play.
     */
    private Reply playUrl(Call call) {
        String vid = call.param("vid");
        if (vid.isEmpty()) {
            return Reply.missing("vid");
        }
        JsonObject video = state.video(vid);
        if (video == null || !video.has("url") || video.get("url").getAsString().isEmpty()) {
            return Reply.fail(Reply.NOT_FOUND, "视频不存在或已删除");
        }
        state.countPlay(vid);
        return Reply.ok(new JsonPrimitive(video.get("url").getAsString()));
    }
}
