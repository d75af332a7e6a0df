/*
 * Keeps an activity bound to RoosterConnectionService while it is started. onStart starts the
 * service, as a foreground service on Android O and later, and binds it through the application
 * context. When the binder arrives, it is stored as an IService and onXMPPServiceConnected is
 * called. onStop unbinds and clears the bound flag, so every onStart after a stop binds again.
 */
package com.zenrevo.welcome.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public abstract class BaseXMPPActivity extends AppCompatActivity {
    public RoosterConnectionService.IService mXMPPService;
    public boolean xmppConnectionServiceBound = false;
    private boolean mBindRequested = false;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("Resume",getClass().getSimpleName());
    }

    protected ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            // The binder is cast without a check, so the service must return an IService when
            // bound.
            mXMPPService = (RoosterConnectionService.IService) rawBinder;
            xmppConnectionServiceBound = true;
            onXMPPServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mXMPPService still refers to the last binder.
            xmppConnectionServiceBound = false;
        }
    };


    protected void connectToXMPPService() {
        Intent intent = new Intent(this, com.zenrevo.welcome.xmpp.RoosterConnectionService.class);
        intent.setAction("ui");
        LogUtil.d(TAG, "connectToXMPPService start RoosterConnectionService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService( intent );
        } else {
            startService( intent );
        }
        // Binding goes through the application context, so the unbind in onStop uses that same
        // context.
        MyApp.mApplicationContext.bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);
        // Marks a requested bind so onStop unbinds even if onServiceConnected has not arrived yet.
        mBindRequested = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!xmppConnectionServiceBound)
            connectToXMPPService();
        else {
            // Reached only when still bound, so the hook runs without waiting for a new
            // connection.
            onXMPPServiceConnected();
        }
    }

    @Override
    protected void onStop() {
        if (xmppConnectionServiceBound || mBindRequested) {
                mBindRequested = false;
                LogUtil.d(TAG, "unbindService RoosterConnectionService");
                MyApp.mApplicationContext.unbindService(mConnection);
                xmppConnectionServiceBound = false;
        }
        super.onStop();
    }

    protected abstract void onXMPPServiceConnected();

    public interface OnServiceConnectListener {
        void onXMPPServiceConnected();
    }
}
