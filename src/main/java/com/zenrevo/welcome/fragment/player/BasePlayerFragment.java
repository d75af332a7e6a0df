/*
 * Base fragment for the camera detail screen that inflates the player layout, sizes the video view
 * for the current orientation and plays a live stream URL. onCreateView finds the views, loads the
 * native player and applies the height. Only then does it call the subclass hooks setListener and
 * initData. play attaches prepared and error callbacks. Errors either show a dialog or call the
 * subclass's reStartPlayLive, at most three times, counted in mCount until destroy resets it.
 * mProgress is never assigned here, so subclasses must create it before any path that dismisses
 * it.
 */
package com.zenrevo.welcome.fragment.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.customview.EventsView;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.ijkplayer.NullMediaController;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.service.onvif.BaseVideoService;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.SensitiveUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class BasePlayerFragment extends Fragment implements View.OnClickListener, IPlayerView {

    private IjkVideoView mIjkVideoView;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureVi;
    protected KProgressHUD mProgress;
    protected ImageView mStartIv;
    protected static String TAG = "BasePlayerFragment";

    public NullMediaController androidMediaController;
    public EventsView mEventsLayout;

    /**
     * Must be supplied through setSiling before onCreateView, or it never gets the video view as
     * its touch view.
     */
    SlidingPanel slidingPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surveilance_detail_player, container, false);
        // Views must be found first, because setTextureViHeight reads mEventsLayout and
        // mIjkVideoView.
        initView(view);
        initVideo();
        setTextureViHeight(getResources().getConfiguration());
        setListener();
        initData();
        return view;
    }

    private void initView(View view) {
        mIjkVideoView = view.findViewById(R.id.ijkVideoView);
        if (null != slidingPanel) {
            slidingPanel.setSlidingPanelTouchView(mIjkVideoView);
        }
        mEventsLayout = view.findViewById(R.id.layout_event);
        // The events bar starts hidden.
        mEventsLayout.setVisibility(View.GONE);
        mStartIv = view.findViewById(R.id.iv_start);
    }

    /**
     * 设置报警条数
     */
    protected void setAlarmCount(int count) {
        mEventsLayout.setStatus(1);
        mEventsLayout.setAlarmText(count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause stops playback the view is not playing, so returning to the screen shows
        // the start icon again.
        if (!mIjkVideoView.isPlaying()) {
            mStartIv.setVisibility(View.VISIBLE);
        } else {
            mStartIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIjkVideoView.stopPlayback();
    }


    private void initVideo() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private void dismissProgress() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }

    }

    private void showError() {
        // Modal alert with a single button that only closes it. setCanceledOnTouchOutside(false)
        // keeps a tap outside from dismissing it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("\u63d0\u793a\u4fe1\u606f")
                .setMessage("\u65e0\u6cd5\u8fde\u63a5\u5230\u6444\u50cf\u5934\uff0c\u8bf7\u786e\u4fdd\u8bbe\u5907\u5df2\u7ecf\u8fde\u63a5\u5230\u6444\u50cf\u5934\u6240\u5728\u7684wifi\u70ed\u70b9")
                .setNegativeButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void snapShot() {
        try {
            // A null bitmap, an empty save path and an exception all give the same error toast.
            Bitmap bitmap = mIjkVideoView.getShortcut();
            if (null == bitmap) {
                ToastUtil.show(R.string.toast_snapshot_error);
            } else {
                // On success the toast names the path the image was saved to.
                String url = SdcardUtils.saveDirImage(getActivity(), bitmap, true);
                if (!TextUtils.isEmpty(url)) {
                    ToastUtil.show(getResources().getString(R.string.toast_has_save_to, url));
                } else {
                    ToastUtil.show(R.string.toast_snapshot_error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.toast_snapshot_error);
        }
    }

    public void videoRecord() {
        return;
    }

    /**
     * Formats a signed millisecond span as h:mm:ss, or m:ss under an hour. For example, 3,725,000
     * ms becomes 3725 s, giving sec 5, min 2 and hours 1, so "1:02:05". 125,000 ms gives "2:05",
     * because minutes are unpadded below an hour, and -5,000 ms gives "-0:05".
     */
    private String millisToString(long millis) {
        boolean negative = millis < 0;
        millis = java.lang.Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        long hours = millis;

        String time;
        // A Locale.US formatter keeps the padded digits ASCII on any device locale.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        if (hours > 0) {
            time = (negative ? "-" : "") + (int) hours + ":" + format.format(min) + ":"
                    + format.format(sec);
        } else {
            time = (negative ? "-" : "") + min + ":" + format.format(sec);
        }
        return time;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Resets the retry counter so a recreated view gets a fresh set of retries.
        destroy();
        super.onDestroyView();

    }

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void onTakeSnapShot(String imagepath);

    protected abstract String getRtspUrl();

    @Override
    public void play(String videoRtsp) {
        LogUtil.d(TAG,"播放onvifurl = " + SensitiveUtils.hideRtspSensitiveString(videoRtsp));
        mIjkVideoView.setRender(2);
        if (mIjkVideoView != null) {
            androidMediaController = new NullMediaController();
            mIjkVideoView.setMediaController(androidMediaController);
            // With a shared player from BaseVideoService the URI is not set here. The view uses
            // that player as it is.
            if (BaseVideoService.getMediaPlayer() != null) {
                mIjkVideoView.setMediaPlayer((IjkMediaPlayer) BaseVideoService.getMediaPlayer());
            } else {
                mIjkVideoView.setVideoURI(Uri.parse(videoRtsp));
            }

            // Playback starts only once the player is prepared, and the loading indicator is
            // dismissed at the same moment.
            mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    mIjkVideoView.start();
                    dismissProgress();
                }
            });
            mIjkVideoView.setIJKErrorCallBack(new IjkVideoView.IJKErrorCallBack() {
                @Override
                public void onError(String sPath) {
                    // An error path containing "Unknown" is treated as final: a dialog is shown
                    // and no retry is made.
                    if (sPath.contains("Unknown")) {
                        String message = MyApp.mApplicationContext.getResources().getString(R.string.dialog_fail_to_play);

                        DialogUtil.showDialog(getActivity(), message, R.string.button_ok, null);
                        dismissProgress();
                        mStartIv.setVisibility(View.VISIBLE);
                    } else {
                        // retry the live stream at most three times
                        mCount++;
                        // The counter is only reset in destroy, so the three retries are shared by
                        // all failures in one view lifetime. The fourth failure stops retrying and
                        // shows the start icon.
                        if (mCount <= 3) {
                            reStartPlayLive();
                        } else {
                            dismissProgress();
                            mStartIv.setVisibility(View.VISIBLE);
                        }
                    }


                }
            });
            // The start icon is hidden as soon as playback is requested, before the stream is
            // prepared.
            mStartIv.setVisibility(View.GONE);
        }
    }

    protected abstract void reStartPlayLive();

    /**
     * Sets the URI and starts at once without waiting for preparation. The progress indicator is
     * dismissed even when the view is null.
     */
    public void setPlay(String rtspUrl) {
        if (mIjkVideoView != null) {
            mIjkVideoView.setVideoURI(Uri.parse(rtspUrl));
            mIjkVideoView.start();
        }
        dismissProgress();

    }

    @Override
    public void setRate(float rate) {

    }

    private void showVideoTime(int current, int whole) {

    }




    public void setTextureViHeight(Configuration newConfig) {
        // The cast assumes the video view's parent is a FrameLayout. The events bar is hidden in
        // both orientations.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mEventsLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIjkVideoView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mIjkVideoView.setLayoutParams(layoutParams);
        } else {
            mEventsLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIjkVideoView.getLayoutParams();
            // In portrait the height is three quarters of the screen width, for example 1080 px
            // wide gives 810 px.
            layoutParams.height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3 / 4;
            mIjkVideoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Counts errors that triggered a retry, reset only by destroy.
     */
    private int mCount = 0;

    public void destroy() {
        mCount = 0;


    }

    public void setSiling(SlidingPanel slidingPanel) {
        this.slidingPanel = slidingPanel;
    }
}
