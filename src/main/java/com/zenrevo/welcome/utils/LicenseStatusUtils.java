/*
 * Reads license flags and dates from one JSON string kept in shared preferences under a single
 * key. saveStatus writes that string, and every reader parses it again on each call. When the
 * debug settings disable licensing, the three activation checks return true without reading
 * storage. Each reader catches JSONException and falls back to false or null, so a missing, empty
 * or malformed status reads as unlicensed.
 */
package com.zenrevo.welcome.utils;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseStatusUtils {
    private static final String TAG = "LicenseStatusUtils";
    private static final String KeyPrefixLicense = "Plus_License_";
    /**
     * KeyPrefixLicense plus "_Status" gives "Plus_License__Status", with two underscores;
     * saveStatus and all readers share this exact key, so changing it orphans any stored status.
     */
    private static final String KeyLicenseStatus = KeyPrefixLicense + "_Status";

    public static boolean isDebug(){
        return  AppSettings.getInstance().mDebugSettings.licenseDisabled();
    }

    /**
     * Expects a "remoteaccess" object holding a boolean "subscription"; e.g.
     * {"remoteaccess":{"subscription":true}} returns true, while a missing object or key ends in
     * the catch and returns false.
     */
    public static boolean hasSubscriptPLUS() {
        if (isDebug()) {
            return true;
        }
        boolean ret = false;
        try {
            String jsonStatus = SharedPreUtil.getString(KeyLicenseStatus, "");
            JSONObject jsonObject = new JSONObject(jsonStatus);
            JSONObject jasonRemote = jsonObject.getJSONObject("remoteaccess");
            ret = (boolean)jasonRemote.get("subscription");
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Unlike hasSubscriptPLUS, "remoteaccess" may be of any type here: absent or JSON null gives
     * false, a boolean gives its own value, and an object such as {"expires_at":"x"} gives true.
     */
    public static boolean isAppLicenseActivate() {
        if (isDebug()) {
            return true;
        }
        boolean ret = false;
        try {
            String jsonStatus = SharedPreUtil.getString(KeyLicenseStatus, "");
            JSONObject jsonObject = new JSONObject(jsonStatus);
            if (jsonObject.isNull("remoteaccess")) {
                return false;
            }
            Object objRemoteaccess = jsonObject.get("remoteaccess");
            if (objRemoteaccess instanceof Boolean) {
                ret = ((Boolean)objRemoteaccess).booleanValue();
            }
            else {
                // any non-boolean value counts as activated
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true only when "friends" is a JSON array with an entry equal to ipPanelName ignoring
     * case; e.g. friends ["Panel1"] matches "panel1". A null name, or a missing or non-array
     * friends value, gives false.
     */
    public static boolean isIPGWLicenseActivate(String ipPanelName) {
        if (isDebug()) {
            return true;
        }
        if (ipPanelName == null) {
            return false;
        }
        boolean ret = false;
        try {
            String jsonStatus = SharedPreUtil.getString(KeyLicenseStatus, "");
            JSONObject jsonObject = new JSONObject(jsonStatus);
            if (jsonObject.isNull("friends")) {
                return false;
            }
            Object objFriends = jsonObject.get("friends");
            if (objFriends instanceof JSONArray) {
                int iLen = ((JSONArray) objFriends).length();
                for (int i = 0; i < iLen; ++i) {
                    if (((JSONArray) objFriends).getString(i).equalsIgnoreCase(ipPanelName)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Stores the text as given, with no check that it is valid JSON; the readers parse it later
     * and treat bad text as no license.
     */
    public static void saveStatus(String status) {
        SharedPreUtil.saveString(KeyLicenseStatus, status);
    }

    /**
     * Reads remoteaccess.created_at as a string; returns null when the status, the object or the
     * key is missing.
     */
    public static String getCreateDate() {
        String ret = null;
        try {
            String jsonStatus = SharedPreUtil.getString(KeyLicenseStatus, "");
            JSONObject jsonObject = new JSONObject(jsonStatus);
            JSONObject jasonRemote = jsonObject.getJSONObject("remoteaccess");
            ret = (String)jasonRemote.get("created_at");
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Same lookup as getCreateDate but for remoteaccess.expires_at, with null when it is absent.
     */
    public static String getExpireDate() {
        String ret = null;
        try {
            String jsonStatus = SharedPreUtil.getString(KeyLicenseStatus, "");
            JSONObject jsonObject = new JSONObject(jsonStatus);
            JSONObject jasonRemote = jsonObject.getJSONObject("remoteaccess");
            ret = (String)jasonRemote.get("expires_at");
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Returns the raw stored text, or an empty string when nothing has been saved.
     */
    public static String getStatus() {
        return SharedPreUtil.getString(KeyLicenseStatus, "");
    }
}
