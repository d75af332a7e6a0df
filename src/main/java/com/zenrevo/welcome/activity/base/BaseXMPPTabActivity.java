/*
 * Gives a TabActivity the same service lifecycle: each onStart starts RoosterConnectionService, as
 * a foreground service on Android O and later, and binds it. Each onStop unbinds it. Starting and
 * binding both go through the application context. The binder is stored as an IService, and
 * onXMPPServiceConnected runs when it arrives, or at once if the activity is still bound.
 */
package com.zenrevo.welcome.activity.base;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public abstract class BaseXMPPTabActivity extends TabActivity {

    protected RoosterConnectionService.IService mXMPPService;
    public boolean xmppConnectionServiceBound = false;
    /**
     * Set by connectToXMPPService. onStop unbinds only when this is set, whatever
     * xmppConnectionServiceBound says.
     */
    private boolean xmppBindRequested = false;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, " onCreate");
    }

    protected ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            // Cast without a check, so the bound service must hand out an IService.
            mXMPPService = (RoosterConnectionService.IService) rawBinder;
            xmppConnectionServiceBound = true;
            onXMPPServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only the flag; the stored service reference stays in place.
            xmppConnectionServiceBound = false;
        }
    };


    protected void connectToXMPPService() {
        Intent i = new Intent(this, RoosterConnectionService.class);
        i.setAction("ui");
        LogUtil.d(TAG, "connectToXMPPService RoosterConnectionService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MyApp.mApplicationContext.startForegroundService( i );
        } else {
            MyApp.mApplicationContext.startService( i );
        }
        MyApp.mApplicationContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
        xmppBindRequested = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!xmppConnectionServiceBound)
            connectToXMPPService();
        else {
            onXMPPServiceConnected();
        }
    }

    @Override
    protected void onStop() {


        if (xmppBindRequested) {
                LogUtil.d(TAG, "unbindService RoosterConnectionService");
                xmppBindRequested = false;
                MyApp.mApplicationContext.unbindService(mConnection);
                // Clearing the flag makes the next onStart bind again.
                xmppConnectionServiceBound = false;
        }
        super.onStop();
    }


    protected abstract void onXMPPServiceConnected();

}
