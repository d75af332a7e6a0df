/*
 * Shows a splash layout and, 2000 ms after each resume, opens LinphoneLauncherActivity and
 * finishes itself. Pausing drops anything still pending, so leaving early starts nothing and
 * coming back starts the full delay again.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.os.Handler;

import com.zenrevo.welcome.activity.base.Base2Activity;

import de.buschjaeger.welcome_ispf.R;

public class SplashActivity extends Base2Activity {

    private final Handler mHandler = new Handler();

    private void navigateToLauncher() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, LinphoneLauncherActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigateToLauncher();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

}
