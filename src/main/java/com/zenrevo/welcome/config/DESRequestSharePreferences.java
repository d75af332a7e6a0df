/*
 * Keeps a persisted set of gateway UUIDs marked as requested, under "requested_gateway_uuids" in
 * the default shared preferences of the GlobalIpHelper context. Adding and removing read the
 * stored set, change a copy and write it back synchronously; isUUIDRequested only reads it.
 */
package com.zenrevo.welcome.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class DESRequestSharePreferences {
    private static final String TAG = "DESRequest";

    /**
     * commit writes synchronously and its boolean result is ignored; removing an absent UUID still
     * rewrites the same set.
     */
    private static void removeFromStoredSet(SharedPreferences sp, String key, String item) {
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> strings = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
        strings.remove(item);
        sp.edit().putStringSet(key, strings).commit();
    }

    private static void addToStoredSet(SharedPreferences sp, String key, String item) {
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> strings = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
        strings.add(item);
        sp.edit().putStringSet(key, strings).commit();
    }

    public static SharedPreferences getGlobalPreference() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());
    }

    public static void removeUUIDFromRequested(String uuid) {
        LogUtil.d(TAG, "removeUUID" + uuid);
        SharedPreferences globalPreference = getGlobalPreference();
        removeFromStoredSet(globalPreference, "requested_gateway_uuids", uuid);
    }

    public static void addUUIDToRequested(String uuid) {
        SharedPreferences globalPreference = getGlobalPreference();
        addToStoredSet(globalPreference, "requested_gateway_uuids", uuid);
    }

    /**
     * Returns the set held by SharedPreferences, so callers may only read it, as isUUIDRequested
     * does; a missing key gives an empty set.
     */
    private static Set<String> getRequestedGatewayUuids() {
        SharedPreferences globalPreference = getGlobalPreference();
        return globalPreference.getStringSet("requested_gateway_uuids", new HashSet<String>());
    }

    public static boolean isUUIDRequested(String uuid) {
        return getRequestedGatewayUuids().contains(uuid);
    }
}
