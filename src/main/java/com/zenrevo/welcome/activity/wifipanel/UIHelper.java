/*
 * Static helpers that build explicit intents for the wifi panel screens and start them, holding
 * the extra keys each target reads. Helpers that cast the Context to Activity need an Activity
 * caller. The for-result helpers deliver the target's reply to the caller's onActivityResult with
 * the given requestCode; PanelSwitchActuaActivity, for example, reads "item" and sends the edited
 * bean back.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrevo.welcome.panelconfig.model.SCANMODE;
import com.zenrevo.welcome.panelconfig.view.PanelConfigNewActivity;
import com.zenrevo.welcome.wifipanelBean.CameraShowBean;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBean;

public class UIHelper {

    private static final String TAG = "UIHelper";

    /**
     * The scan mode is passed as its toString form under "mode". The cast throws
     * ClassCastException when the context is not an Activity.
     */
    public static void showPanelConfigPage(Context context, SCANMODE scanmode, int model) {
        Intent mainIntent = new Intent(context, PanelConfigNewActivity.class);
        mainIntent.putExtra("mode", scanmode.toString());
        mainIntent.putExtra("model", model);
        ((Activity) context).startActivity(mainIntent);
    }

    /**
     * Null uuid or ssid extras are left out, and ssid is stored under the key "name" rather than
     * "ssid".
     */
    public static void showPanelConfigPage(Context context, SCANMODE scanmode, String uuid, String ssid) {
        Intent mainIntent = new Intent(context, PanelConfigNewActivity.class);
        mainIntent.putExtra("mode", scanmode.toString());
        if (uuid != null)
            mainIntent.putExtra("uuid", uuid);
        if (ssid != null)
            mainIntent.putExtra("name", ssid);
        ((Activity) context).startActivity(mainIntent);
    }

    public static void showPanelConfigPage(Context context, SCANMODE scanmode) {
        // Passes nulls so neither the uuid nor the name extra is added.
        showPanelConfigPage(context,scanmode,null,null);
    }

    public static void showConfigWifiList(Context context, String uuid) {
        Intent mainIntent = new Intent(context, PanelPanelListActivity.class);
        // Both null and empty uuid are left out; this helper calls startActivity on the context
        // directly, without the Activity cast.
        if (!TextUtils.isEmpty(uuid)){
            mainIntent.putExtra("uuid", uuid);
        }
        context.startActivity(mainIntent);
    }


    public static void showPaired(Context context, String title, int type) {
        // Opens the same paired screen with skip set to false and no ssid extra.
        showSettingsPage(context, title, type, false, null);
    }


    public static void showSettingsPage(Context context, String title, int type, boolean isSkip, String ssid) {
        Intent intent = new Intent(context, PanelPanePairedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // Stored under "skip", so the target reads it by that key rather than by the parameter
        // name.
        intent.putExtra("skip", isSkip);
        if (ssid != null) {
            intent.putExtra("ssid", ssid);
        }
        context.startActivity(intent);
    }

    public static void showProgramButton(Context context) {
        Intent intent = new Intent(context, PanelProgramButtonActivity.class);
        context.startActivity(intent);
    }


    public static void showCameraList(Context context) {
        Intent intent = new Intent(context, PanelCameraListActivity.class);
        context.startActivity(intent);
    }


    public static void showSetOutdoorPwd(Context context) {
        // The outdoor password screen reads no extras; it gets everything from its own controls
        // and the XMPP reply.
        Intent intent = new Intent(context, PanelSetOutdoorPwdActivity.class);
        context.startActivity(intent);
    }


    public static void showIntercomCall(Context context, ProgramButtonBean item, int requestCode) {
        Intent intent = new Intent(context, PanelInterComCallActivity.class);
        intent.putExtra("item", item);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showSwitchActuator(Context context, ProgramButtonBean item, int requestCode) {
        Intent intent = new Intent(context, PanelSwitchActuaActivity.class);
        // item may be null; the switch screen then starts with empty fields and creates a new bean
        // on save.
        intent.putExtra("item", item);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showEditCamera(Context context, CameraShowBean item, int requestCode) {
        Intent intent = new Intent(context, PanelEditCameraActivity.class);
        intent.putExtra("item", item);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


}
