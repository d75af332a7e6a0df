/*
 * Stand-in for the jiaozivideoplayer demo's JZMediaIjkplayer: the JZMediaInterface that plays the data source's
 * current URL through an IjkMediaPlayer and reports prepared, info and completion to the current Jzvd on the main
 * thread. With an OnSeekToListener set, seeks go to it (the app seeks the remote recording itself).
 */
package cn.jzvd.demo.CustomMediaPlayer;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JZMediaIjkplayer extends JZMediaInterface {
    public interface OnSeekToListener {
        void seekTo(long time);
    }

    private IjkMediaPlayer mPlayer;
    private OnSeekToListener mSeekToListener;

    /** Seeks go to the listener, which seeks the recording of that channel. */
    public void setOnSeekToListener(OnSeekToListener listener, int channel) {
        mSeekToListener = listener;
    }

    private static void toCurrentJzvd(JzvdCall call) {
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null) {
                call.run(jzvd);
            }
        });
    }

    private interface JzvdCall {
        void run(Jzvd jzvd);
    }

    @Override
    public void prepare() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            toCurrentJzvd(Jzvd::onPrepared);
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            toCurrentJzvd(jzvd -> jzvd.onInfo(what, extra));
            return false;
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            toCurrentJzvd(jzvd -> jzvd.onError(what, extra));
            return true;
        });
        // No buffering, seek-complete or video-size listener is set, so the current Jzvd never
        // gets the reports the demo's player forwards for those.
        mPlayer.setOnCompletionListener(mp -> toCurrentJzvd(Jzvd::onAutoCompletion));
        mPlayer.setDataSource(String.valueOf(jzDataSource.getCurrentUrl()));
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mSeekToListener != null) {
            mSeekToListener.seekTo(time);
        } else if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    /**
     * This stub ignores both volumes, unlike the demo's player, which passes them to
     * IjkMediaPlayer.setVolume.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * The speed is ignored here, unlike the demo's player, which hands it to
     * IjkMediaPlayer.setSpeed.
     */
    @Override
    public void setSpeed(float speed) {
    }
}
