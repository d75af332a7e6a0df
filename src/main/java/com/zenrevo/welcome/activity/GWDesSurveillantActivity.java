/*
 * Runs a camera surveillance screen. It keeps the display on and reads the intent's "event" and
 * "CameraCount" extras to build a SurveillantFragment for R.id.handle and a VideoFragment for the
 * video area, and it links the first one to a SlidingPanel when the layout has one. The fragment
 * calls back through the listener interfaces this activity implements to collapse the panel,
 * restore orientation, hide the header button or finish. On phones the panel and orientation move
 * together: expanding locks portrait and collapsing goes back to sensor orientation. On tablets
 * the video container follows the screen's orientation and is chosen again on every configuration
 * change.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.activity.base.BaseSurveillantActivity;
import com.zenrevo.welcome.core.callback.SurveillantViewListener;
import com.zenrevo.welcome.core.listener.ActivityFinishListener;
import com.zenrevo.welcome.core.listener.PanelStateListener;
import com.zenrevo.welcome.core.util.AppLog;
import com.zenrevo.welcome.core.util.AppLog2;
import com.zenrevo.welcome.core.util.BackgroundRunner;
import com.zenrevo.welcome.core.util.CallUtils;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.fragment.SurveillantFragment;
import com.zenrevo.welcome.fragment.VideoFragment;
import com.zenrevo.welcome.helper.AppUtils;

import de.buschjaeger.welcome_ispf.R;

import org.linphone.core.Core;

public class GWDesSurveillantActivity extends BaseSurveillantActivity
    implements ActivityFinishListener, PanelStateListener, View.OnClickListener, SurveillantViewListener {
    private static final String TAG = GWDesSurveillantActivity.class.getSimpleName();
    private TextView titleView;

    private SurveillantFragment surveillantFragment;
    private VideoFragment videoFragment;
    private SlidingPanel slidingPanel;
    public ImageButton rightButton;
    private ImageView leftImage;
    /**
     * Read by the header's right button to choose between stopping and starting video; nothing in
     * this class assigns it.
     */
    public boolean isVideoMode;
    private String title = "Camera";
    /**
     * Taken from the "CameraCount" extra, 0 when the extra is absent.
     */
    private int cameraCount = 0;


    /**
     * Needs titleView and slidingPanel from initViews2 first, because both are handed to the
     * fragment. callId falls back to -1 and cameraCount to 0 when the extras are missing. Without
     * a panel the fragment gets neither the panel nor the touch hookup. updateGoOnLayout runs last
     * because it uses videoFragment.
     */
    private void initFragments() {
        Intent intent2 = getIntent();
        int callId = intent2.getIntExtra("event", -1);
        cameraCount = intent2.getIntExtra("CameraCount", 0);
        surveillantFragment = SurveillantFragment.newInstance(callId, cameraCount);
        surveillantFragment.setListener(this);
        surveillantFragment.setTitleView(titleView);
        if (null != slidingPanel) {
            surveillantFragment.setSlidingPanel(slidingPanel);
            slidingPanel.setSlidingPanelTouchEvent(surveillantFragment);
        }
        // Each fragment gets its own transaction: the surveillance one with R.id.handle and the
        // video one with R.id.content.
        FragmentTransaction trs = getSupportFragmentManager().i();
        trs.r(R.id.handle, surveillantFragment);
        trs.i();

        videoFragment = VideoFragment.newInstance(true, callId, false);
        FragmentTransaction transaction = getSupportFragmentManager().i();
        transaction.b(R.id.content, videoFragment);
        transaction.i();

        updateGoOnLayout();
    }

    /**
     * slidingPanel is null when the current layout has no R.id.slidingpanel, and every later use
     * of it checks for that.
     */
    private void initViews2() {
        titleView = findViewById(R.id.tv_header_title);
        titleView.setText(title);
        slidingPanel = findViewById(R.id.slidingpanel);
        rightButton = findViewById(R.id.imgBtn_header_right_1);
        leftImage = findViewById(R.id.iv_header_left);
        leftImage.setImageResource(R.drawable.back);

        if (null == slidingPanel) {
            LinearLayout ll = findViewById(R.id.layout_is_fragment);

        }
    }

    /**
     * On phones this only shows the include_goon block in landscape and hides it in portrait. On
     * tablets videoFragment first goes through a transaction with q() and the manager's U(). A new
     * transaction then pairs it with R.id.content in landscape (goon shown, contentright gone) or
     * with R.id.contentright in portrait (the reverse), so the video changes container as the
     * device rotates. videoFragment must already be set.
     */
    private void updateGoOnLayout() {
        if (isTablet) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().i();
            fragmentTransaction.q(videoFragment);
            fragmentTransaction.i();
            getSupportFragmentManager().U();
            if (AppUtils.isLandscape(context)) {
                findViewById(R.id.include_goon).setVisibility(View.VISIBLE);
                findViewById(R.id.contentright).setVisibility(View.GONE);
                FragmentTransaction transaction = getSupportFragmentManager().i();
                transaction.b(R.id.content, videoFragment);
                transaction.i();
            } else {
                findViewById(R.id.include_goon).setVisibility(View.GONE);
                findViewById(R.id.contentright).setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getSupportFragmentManager().i();
                transaction.b(R.id.contentright, videoFragment);
                transaction.i();
            }
        } else {
            if (AppUtils.isLandscape(context)) {
                findViewById(R.id.include_goon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.include_goon).setVisibility(View.GONE);
            }
        }
    }


    /**
     * The timer's listener is cleared before stop(), so nothing stop() might report can reach it
     * while the activity finishes. surveillantFragment must already exist.
     */
    @Override
    public void finishActivity() {
        AppLog2.log(TAG, "finishAC()");
        if (surveillantFragment.timeTextView != null) {
            surveillantFragment.timeTextView.listener = null;
            surveillantFragment.timeTextView.stop();
        }
        finish();
    }

    @Override
    public void collapsePanel() {
        if (null != slidingPanel) {
            slidingPanel.collapse();
        }
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gwdes_surveillant;
    }

    /**
     * The screen stays on for the whole session. When org.linphone.b_2.I() returns false the
     * activity finishes at once and skips view and fragment setup, so those fields stay null.
     */
    @Override
    protected void initViews() {
        AppLog2.log(TAG, "findViews");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!org.linphone.b_2.I()) {
            AppLog.info("No service running: avoid crash by finishing ", this.getClass().getName());
            finish();
            return;
        }
        initViews2();
        initFragments();
        AppLog.debug("GWDesSurveillantActivity init");

    }

    @Override
    protected void initData() {
        AppLog.debug(TAG, " pid =" + Process.myPid());
    }

    /**
     * An exception while setting the header listeners is caught and printed, so it does not stop
     * the panel's long-press hookup below.
     */
    @Override
    protected void bindListeners() {
        try {
            rightButton.setOnClickListener(this);
            leftImage.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (slidingPanel != null) {
            // Long presses on the panel go to the fragment; onDestroy removes this listener again.
            slidingPanel.setOnLongPressListener(new SlidingPanel.OnLongPressListener() {
                @Override
                public void onLongPress() {
                    surveillantFragment.onPanelLongPress();
                }
            });
        }
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void finish() {
        super.finish();
        AppLog.debug(TAG, "finish()");
    }


    @Override
    public void hideRightButton() {
        // GONE frees the button's space, whereas setRightButtonVisible(false) uses INVISIBLE and
        // keeps it.
        rightButton.setVisibility(View.GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Expands the panel and locks portrait on phones only; tablets keep their orientation. Without
     * a panel this does nothing. The back paths in onClick and onKeyDown undo it by collapsing and
     * returning to sensor orientation.
     */
    @Override
    public void restoreOrientation() {
        if (null != slidingPanel) {
            slidingPanel.expand();
            if (!isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_header_right_1:
                // isVideoMode decides the action, so the same button switches video on and off.
                if (isVideoMode) {
                    surveillantFragment.stopVideo();
                } else {
                    surveillantFragment.startVideo();
                }
                break;
            case R.id.iv_header_left: {
                AppLog2.log(TAG, "start finish");
                // While the panel is open, the first press only collapses it (and frees
                // orientation on phones); the activity stays open.
                if (slidingPanel != null && slidingPanel.isExpanded()) {
                    slidingPanel.collapse();
                    if (!isTablet)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                }
                if (surveillantFragment.timeTextView != null) {
                    surveillantFragment.timeTextView.stop();
                }
                // finish() comes before calls are ended, and the termination runs on
                // BackgroundRunner so the UI thread does not wait for it.
                finish();
                BackgroundRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();
                        Core core = org.linphone.b_2.C();
                        // With no Core nothing is terminated, but the elapsed time is still
                        // logged.
                        if (core != null) {
                            core.terminateAllCalls();
                        }
                        // Both log lines measure from the same start time.
                        AppLog2.log(TAG, "teminateAll:" + (System.currentTimeMillis() - time));
                        AppLog2.log(TAG, " finish:" + (System.currentTimeMillis() - time));
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGoOnLayout();
        AppLog2.log(TAG, "onConfigurationChanged");
    }

    /**
     * Removes the panel's long-press and touch hooks so the panel keeps no reference to this
     * activity's callbacks or its fragment after destruction.
     */
    @Override
    protected void onDestroy() {
        if (slidingPanel != null) {
            slidingPanel.setOnLongPressListener(null);
            slidingPanel.setSlidingPanelTouchEvent(null);
        }
        AppLog2.log(TAG, "onDestroy()");
        super.onDestroy();
    }


    /**
     * Volume keys start a background check that calls org.linphone.b_2.A().h0() only during an
     * active call. Returning false reports the key as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.verbose("mira VideoCallActivity keycode " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            BackgroundRunner.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (CallUtils.isCallActive()) {
                            org.linphone.b_2.A().h0();
                        }
                    }
                }
            );
            return false;
        }

        // Back only collapses an open panel here. It returns false and skips super.onKeyDown
        // whether or not the panel was open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != slidingPanel && slidingPanel.isExpanded()) {
                slidingPanel.collapse();
                if (!isTablet)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
