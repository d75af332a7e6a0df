/*
 * Plays back a recorded time range inside the JZ video player through the CCTVSDKJni calls.
 * prepare reads the handle, channel and start and end date strings from the data source map.
 * setSurface then starts playback on that handle and registers a callback that turns reported time
 * strings into a position relative to startTime. Seek, pause, resume and stop are forwarded to the
 * same handle, and completion and prepared events are posted to the player's main thread handler.
 */
package com.zenrevo.welcome.customview;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.IPlayTimeCallback;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;

public class JZSunnelPlayBack extends JZMediaInterface {
    private static final String TAG = "JZSunnelPlayBack";
    private int handle;
    private int channel;
    /**
     * Offset from startTime, updated only by the play time callback.
     */
    private long mCurrentPosition;
    private long mDuration;
    private long startTime;
    private boolean isPlaying;
    /**
     * volatile, so a value set inside the callback is seen by any thread that reads it; setSurface
     * resets it for each new start.
     */
    private volatile boolean mCompletionPosted;
    private long startPlayPosition = 0;
    private String startDate;

    public JZSunnelPlayBack() {
    }


    @Override
    public void start() {
        LogUtil.d(TAG, "start() 开始");
        int ret = CCTVSDKJni.getInstance().setMdpbResume(handle);
        LogUtil.d(TAG, "setMdpbResume("+handle+") return "+ret);
        // Only a return of 0 counts as resumed; any other value marks playback as not playing.
        if(ret == 0){
            isPlaying = true;
        }else{
            isPlaying = false;
        }
    }

    @Override
    public void prepare() {
        // The casts unbox the map values, so a missing handle or channel key throws
        // NullPointerException. prepare has to run before setSurface, seekTo and release, which
        // use these fields.
        handle = (int) jzDataSource.urlsMap.get("handle");
        channel = (int) jzDataSource.urlsMap.get("channel");
        startDate = (String) jzDataSource.urlsMap.get("startDate");
        String endDate = (String) jzDataSource.urlsMap.get("endDate");
        startTime = StringUtils.stringTimeToLongTime(startDate);
        long endTime = StringUtils.stringTimeToLongTime(endDate);
        // The duration is the span between the two parsed dates: parsed values of 5000 and 2000
        // give 3000.
        mDuration = endTime - startTime;
        LogUtil.d(TAG, "prepare()  准备   mDuration:" + mDuration);
    }

    @Override
    public void pause() {
        LogUtil.d(TAG, "pause()  暂停");
        int ret = CCTVSDKJni.getInstance().setMdpbPause(handle);
        LogUtil.d(TAG, "setMdpbPause(" + handle + ")return " + ret);
    }

    @Override
    public void seekTo(long time) {
        // The native seek runs on a JobExecutor worker, so seekTo returns before it finishes, and
        // the log below runs on the calling thread.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // time is relative, so it is added to startTime and turned back into a date string
                // for the native call.
                CCTVSDKJni.getInstance().setMdpbSeek(handle, StringUtils.timestampMillisToStr(startTime + time));
            }
        });
        LogUtil.d(TAG, "线程名称 = " + Thread.currentThread().getName() + "本地seekTo = " + time + "starttime = " + startTime);
    }

    @Override
    public void release() {
        LogUtil.d(TAG, "release() 释放");
        // A handle below 1000 returns here without calling setMdpbStop.
        if (handle < 1000) {
            return;
        }
        int ret = CCTVSDKJni.getInstance().setMdpbStop(handle);
        LogUtil.d(TAG, "setMdpbStop(" + handle + ") return " + ret);
    }


    @Override
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        LogUtil.d(TAG, "getDuration " + mDuration);
        return mDuration;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        //不支持
    }

    @Override
    public void setSpeed(float speed) {
        //暂不支持
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtil.d(TAG, "setSurface");
        // Starts playback from startDate on this surface; the result decides isPlaying below.
        int ret = CCTVSDKJni.getInstance().getMdpbStart(handle, channel, 2,startDate, surface);
        LogUtil.d(TAG, "getMdpbStart("+handle+","+channel+",2,)" + "return " + ret);
        mCompletionPosted = false;
        CCTVSDKJni.getInstance().setPlayTimeCallback(new IPlayTimeCallback() {
            @Override
            public void onTime(String callbacktime) {
                LogUtil.d(TAG,"callbacktime = "+callbacktime);
                // A callback whose time parses to startTime + 5000 sets the position to 5000.
                mCurrentPosition = StringUtils.stringTimeToLongTime(callbacktime) - startTime;
                LogUtil.d(TAG, "onTime " + callbacktime+" mCurrentPosition:"+mCurrentPosition);
                // Completion is posted once, on the first callback at or past the end.
                if (!mCompletionPosted && (mCurrentPosition == mDuration || mCurrentPosition > mDuration)) {
                    mCompletionPosted = true;
                    JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (JzvdMgr.getCurrentJzvd() != null) {
                                JzvdMgr.getCurrentJzvd().onAutoCompletion();
                            }
                        }
                    });
                }

            }
        });
        // Negative results mark playback as stopped, and zero or positive count as started, while
        // start() accepts only exactly 0.
        if (ret < 0) {
            isPlaying = false;
        }else{
            isPlaying = true;
        }
        // onPrepared is posted whatever ret was, and it is skipped when no player is current.
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null){
                JzvdMgr.getCurrentJzvd().onPrepared();
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }
}
