/*
 * Lazy singleton that keeps the headset profile proxy while the system has it connected.
 * initBluetooth requests the proxy, which arrives later through onServiceConnected;
 * isBluetoothHeadsetAvailable checks that proxy for connected devices, and routeAudioToBluetooth
 * turns on SCO audio. routeAudioToBluetooth uses the context stored by initBluetooth, so
 * initBluetooth has to run first.
 */
package org.linphone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.zenrevo.welcome.sdk.util.LogUtil;

/**
 * Watches the Bluetooth headset profile, so that call audio can go to a connected headset.
 */
public class BluetoothManager implements BluetoothProfile.ServiceListener {
    private static final String TAG = "BluetoothManager";

    private static BluetoothManager instance;

    private Context mContext;
    private BluetoothHeadset mHeadset;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public void initBluetooth() {
        // LinphoneManager.getInstance throws if that manager has not been created yet.
        mContext = LinphoneManager.getInstance().getContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, or with Bluetooth off, no proxy is requested and the headset stays
        // unknown.
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.d(TAG, "no Bluetooth");
            return;
        }
        try {
            // The request is asynchronous: the proxy is handed to onServiceConnected afterwards.
            adapter.getProfileProxy(mContext, this, BluetoothProfile.HEADSET);
        } catch (SecurityException e) {
            LogUtil.w(TAG, "no Bluetooth permission: " + e.getMessage());
        }
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            // Other profiles are ignored; only the headset proxy is kept.
            mHeadset = (BluetoothHeadset) proxy;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            mHeadset = null;
        }
    }

    public boolean isBluetoothHeadsetAvailable() {
        try {
            // Without a proxy, or when the permission is missing and the call throws, no headset
            // counts as available.
            return mHeadset != null && !mHeadset.getConnectedDevices().isEmpty();
        } catch (SecurityException e) {
            return false;
        }
    }

    public void routeAudioToBluetooth() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Turns SCO routing on, then starts the SCO audio connection to the headset.
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
    }
}
