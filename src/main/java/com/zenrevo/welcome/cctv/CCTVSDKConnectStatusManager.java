/*
 * Keeps a map from a device key to its native connection id. get checks a stored id against the
 * SDK's connect state and returns it only while the state is 0. Otherwise it removes the entry,
 * stops the connection and returns null.
 */
package com.zenrevo.welcome.cctv;

import android.text.TextUtils;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 用于管理连接各个设备的 status
 */
public class CCTVSDKConnectStatusManager {
    private ConcurrentMap<String, Integer> mConnectMap = new ConcurrentHashMap<String, Integer>();
    private static volatile CCTVSDKConnectStatusManager mInstance = null;
    private final static String TAG = CCTVSDKConnectStatusManager.class.getSimpleName();

    /**
     * Double-checked locking on the class monitor, with volatile on the instance field.
     */
    public static CCTVSDKConnectStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (CCTVSDKConnectStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new CCTVSDKConnectStatusManager();
                }
            }
        }
        return mInstance;
    }

    private CCTVSDKConnectStatusManager() {

    }


    /*******
     * put connnetId to connectMap
     *
     */

    public void put(String uuid, Integer connectId) {
        LogUtil.d(TAG, "put (" + uuid + "," + connectId + ")");
        // A second put for the same key replaces the old id without stopping its connection.
        mConnectMap.put(uuid, connectId);

    }

    public Integer get(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            // An empty or null key throws instead of returning null.
            throw new IllegalStateException("address null");
        }
        Integer ret = mConnectMap.get(uuid);
        LogUtil.d(TAG, "get (" + uuid + ")return " + ret);

        if (ret != null) {
            int state = CCTVSDKJni.getInstance().getConnectState(ret);
            if (state == 0) {
                return ret;
            } else {
                LogUtil.e(TAG, uuid + " offline remove from mConnectMap");
                // The two-argument remove deletes the entry only if it still maps to this id. A
                // newer id put meanwhile for the same key survives.
                mConnectMap.remove(uuid, ret);
                CCTVSDKJni.getInstance().stop(ret);

                return null;
            }
        } else {
            return ret;
        }


    }

    /**
     * Only drops the mapping and does not stop the native connection.
     */
    public void remove(String uuid) {
        LogUtil.d(TAG, "remove " + uuid);
        if (mConnectMap.containsKey(uuid)) {
            LogUtil.d(TAG, "remove real " + uuid);

            mConnectMap.remove(uuid);
        }

    }

    public ConcurrentMap<String, Integer> getMap() {
        // Returns the live map, so changes made through it affect this manager directly.
        return mConnectMap;
    }

}
