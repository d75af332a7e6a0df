package com.zenrevo.welcome.customview;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.zenrevo.welcome.sdk.util.LogUtil;

/**
 * Recording player. On top of JzvdStd it reports the end of playback, lets the screen restart a
 * remote recording itself (the device has to send the stream again), and after a seek on a
 * remote stream counts the position from the seek point: the device then streams from there, so
 * the player's own position starts again at 0, and the point is kept under the preference
 * "position" (ms).
 */
public class MyJzvdStd extends JzvdStd {

    private static final String TAG = "MyJzvdStd";
    private static final String KEY_SEEK_POSITION = "position";

    public interface OnPlayComlete {
        void onComplete();
    }

    /**
     * Told when the user asks to play a finished recording again.
     */
    public interface RestartPlayListener {
        void restartPlay();
    }

    private OnPlayComlete mOnPlayComplete;
    private RestartPlayListener mReplayListener;
    private boolean mRemote;
    /** 0 remote stream, 1 remote recording files, 2 recorder playback through the SDK. */
    private int mVideoType;
    private boolean mIsSeekto;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayComplete(OnPlayComlete onPlayComplete) {
        mOnPlayComplete = onPlayComplete;
    }

    public void setReplayListener(RestartPlayListener listener) {
        mReplayListener = listener;
    }

    /**
     * A remote recording is not replayed from its old address: only the replay listener is told.
     */
    public void setRemote(boolean remote) {
        mRemote = remote;
    }

    public void setmVideoType(int videoType) {
        mVideoType = videoType;
    }

    /**
     * @param isSeekto true once the device streams from the saved seek point
     */
    public void setIsSeekto(boolean isSeekto) {
        mIsSeekto = isSeekto;
    }

    /** Prepares and plays the current recording again. */
    public void retryPlay() {
        LogUtil.d(TAG, "retryPlay type=" + mVideoType);
        startVideo();
    }

    /** Forgets the saved seek point. */
    public void clearSeekToCache() {
        mIsSeekto = false;
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove(KEY_SEEK_POSITION).apply();
    }

    @Override
    public long getCurrentPositionWhenPlaying() {
        long position = super.getCurrentPositionWhenPlaying();
        if (mIsSeekto) {
            position += PreferenceManager.getDefaultSharedPreferences(getContext()).getLong(KEY_SEEK_POSITION, 0);
        }
        return position;
    }

    /**
     * A remote recording's length comes from its start and end times (in seconds) in the data
     * source, as the stream itself has none.
     */
    @Override
    public long getDuration() {
        if (mRemote && jzDataSource != null && jzDataSource.urlsMap.get("startTime") instanceof Long
                && jzDataSource.urlsMap.get("endTime") instanceof Long) {
            long duration = ((Long) jzDataSource.urlsMap.get("endTime") - (Long) jzDataSource.urlsMap.get("startTime")) * 1000;
            if (duration > 0) {
                return duration;
            }
        }
        return super.getDuration();
    }

    @Override
    public void onClick(View v) {
        if ((v == startButton || v == replayTextView) && currentState == CURRENT_STATE_AUTO_COMPLETE
                && mReplayListener != null) {
            mReplayListener.restartPlay();
            if (mRemote) {
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mOnPlayComplete != null) {
            mOnPlayComplete.onComplete();
        }
    }
}
