package org.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.linphone.core.Core;

/**
 * Registered by MainActivity for connectivity changes: tells the SIP core whether the network is
 * reachable (it registers again when it comes back) and posts a NetworkEvent for the screens.
 */
public class NetworkManager extends BroadcastReceiver {
    private static final String TAG = "NetworkManager";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        LogUtil.d(TAG, "network changed, connected " + connected + " " + info);
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.setNetworkReachable(connected);
        }
        EventBus.getDefault().post(new NetworkEvent(info));
    }
}
