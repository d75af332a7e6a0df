/*
 * Stand-in for ijkplayer's IjkLibLoader: how the native libraries would be loaded (there are none here).
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
