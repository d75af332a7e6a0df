/*
 * Stand-in for ijkplayer's IjkMediaPlayer: a plain player with no native code and no decoding. It keeps its data
 * source, reports prepared (prepareAsync with a source set, else an error) and rendering start once started, and
 * counts the play position in real time while playing. A source has no known length: completion is reported when
 * the stream at the source ends, which a stand-in host announces with endOfStream(source). Listener calls are
 * posted to the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final Set<IjkMediaPlayer> sPlayers = new CopyOnWriteArraySet<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mRenderingStarted;
    private long mPosition;
    private long mPlayingSince;
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnInfoListener mInfoListener;
    private OnErrorListener mErrorListener;

    /** The native libraries would be loaded here; there are none. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiling would start here; there is none. */
    public static void native_profileBegin(String libName) {
    }

    /** The stream at this data source has ended: each player playing it reports completion. */
    public static void endOfStream(String dataSource) {
        for (IjkMediaPlayer player : sPlayers) {
            if (player.mPrepared && dataSource.equals(player.mDataSource)) {
                player.mPosition = player.getCurrentPosition();
                player.mPlaying = false;
                player.post(() -> {
                    if (player.mCompletionListener != null) {
                        player.mCompletionListener.onCompletion(player);
                    }
                });
            }
        }
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        mDataSource = uri.toString();
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        sPlayers.add(this);
        post(() -> {
            if (mDataSource == null || mDataSource.isEmpty()) {
                if (mErrorListener != null) {
                    mErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            mPrepared = true;
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        mPlayingSince = SystemClock.uptimeMillis();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            post(() -> {
                if (mInfoListener != null) {
                    mInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void reset() {
        stop();
        mDataSource = null;
        mPosition = 0;
        mRenderingStarted = false;
        sPlayers.remove(this);
    }

    @Override
    public void release() {
        reset();
        mPreparedListener = null;
        mCompletionListener = null;
        mInfoListener = null;
        mErrorListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        return mPlaying ? mPosition + SystemClock.uptimeMillis() - mPlayingSince : mPosition;
    }

    /** Unknown without decoding. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = msec;
        mPlayingSince = SystemClock.uptimeMillis();
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }
}
