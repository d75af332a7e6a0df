/*
 * Turns a CCTV SDK result code into text for the user by choosing a string resource and reading it
 * through CommonUtils. Several codes share one message, and any unlisted code falls back to a
 * generic error that carries the number.
 */
package com.zenrevo.welcome.sdk.util;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.api.CCTVSDKJni;

/**
 * Text for the CCTV SDK's result codes (CCTVSDKJni.ERROR_*).
 */
public class ErrorCodeUtil {

    /**
     * The switch only picks a resource id, which is read once after the switch; the default branch
     * is the one early return, because it must also append the code.
     */
    public static String parse(int code) {
        int resId;
        switch (code) {
            case CCTVSDKJni.ERROR_CONNECTION:
                resId = R.string.connection_is_abnormal;
                break;
            case CCTVSDKJni.ERROR_CONNECT_TIME_OUT:
                resId = R.string.toast_connnect_timeout;
                break;
            // All four user name and password failures, including those with chances left, show
            // the same text.
            case CCTVSDKJni.ERROR_USERNAME:
            case CCTVSDKJni.ERROR_PASSWORD:
            case CCTVSDKJni.ERROR_PASSWORD_ERROR_AND_TWO_CHANCES:
            case CCTVSDKJni.ERROR_PASSWORD_ERROR_AND_SECOND_CHANCE:
                resId = R.string.toast_name_or_password_error;
                break;
            case CCTVSDKJni.ERROR_NO_POWER:
                resId = R.string.toast_no_permission;
                break;
            // A locked device and a locked password both show the login error text.
            case CCTVSDKJni.ERROR_EQUIPMENT_LOCK:
            case CCTVSDKJni.ERROR_PASSWORD_LOCKED:
                resId = R.string.toast_login_error;
                break;
            case CCTVSDKJni.ERROR_PASSWORD_NOT_EMPTY:
                resId = R.string.password_cannot_be_empty;
                break;
            case CCTVSDKJni.ERROR_PASSWORD_LENGTH_MORE_THAN_SPECIFIED_LENGT:
            case CCTVSDKJni.ERROR_RESET_THE_PASSWORD_OF_OLD_AND_NEW_PASSWORD:
            case CCTVSDKJni.ERROR_RANDOM_ERROR_CODE_RESET_PASSWORD:
                resId = R.string.password_rule_error;
                break;
            case CCTVSDKJni.ERROR_NO_SESSION_JWT:
                resId = R.string.user_authentication_failed;
                break;
            case CCTVSDKJni.ERROR_NETWORK_DISCONNECTED:
                resId = R.string.network_disconnected;
                break;
            default:
                // For example, an unlisted code 42 gives the unknown-error text followed by "
                // (42)".
                return CommonUtils.getInstance().GetString(R.string.toast_device_unknow_error) + " (" + code + ")";
        }
        return CommonUtils.getInstance().GetString(resId);
    }
}
