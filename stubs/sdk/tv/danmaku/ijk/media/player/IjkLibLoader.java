// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkLibLoader): loads the player's native
// libraries by name; the stand-in player has none to load.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
