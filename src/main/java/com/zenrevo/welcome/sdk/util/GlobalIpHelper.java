/*
 * A process-wide facade over the native WelcomeJni bridge. Most methods forward their arguments
 * unchanged and return the native integer result. gwIsGlobalipSipMmessage, gwamSipMsgParse and
 * gwGetCoreapiDate return 1 without calling the native layer. The gwOta methods build a small JSON
 * command whose "cmd" field names the operation and send it through gwGlobalipSendCustomerCmd. The
 * Context is stored only by init and read back through getContext, so it stays null until init
 * runs.
 */
package com.zenrevo.welcome.sdk.util;

import android.content.Context;

import com.zenrevo.welcome.api.WelcomeJni;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalIpHelper {

    /**
     * Sent as "p_ver" in every OTA JSON command built below.
     */
    private static final int VERSION = 1;
    private static GlobalIpHelper instance;
    public Context mContext;

    /**
     * Creates the instance on first call, without locking, and does not set the Context.
     */
    public static GlobalIpHelper getInstance() {
        if (instance == null) instance = new GlobalIpHelper();
        return instance;
    }

    private GlobalIpHelper() { }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Always returns 1, whatever the native layer's state.
     */
    public int gwIsGlobalipSipMmessage() {
        return 1;
    }

    /**
     * Always returns 1 and ignores both the message and the length.
     */
    public int gwamSipMsgParse(String message, int len) {
        return 1;
    }

    /**
     * The core handle and target string go to native code unchanged, and its return code is passed
     * straight back.
     */
    public int gwMrangeSendSos(long core, String targets) {
        return WelcomeJni.getInstance().gwMrangeSendSos(core, targets);
    }

    public int gwMrangeNotTnCallSendRelay(long core, String targets, int doorIndex) {
        return WelcomeJni.getInstance().gwMrangeNotTnCallSendRelay(core, targets, doorIndex);
    }

    public int gwamSendSnapshot(long core) {
        return WelcomeJni.getInstance().gwamSendSnapshot(core);
    }

    public int gwamSendSwithNextOs(long core, String targetStr) {
        return WelcomeJni.getInstance().gwamSendSwithNextOs(core, targetStr);
    }

    public int gwamSendSwithPrevOs(long core, String targetStr) {
        return WelcomeJni.getInstance().gwamSendSwithPrevOs(core, targetStr);
    }

    public int gwamSendSwithCamera(long core, int cameraWhich) {
        return WelcomeJni.getInstance().gwamSendSwithCamera(core, cameraWhich);
    }

    public int gwamSendRequestCountDown(long core) {
        return WelcomeJni.getInstance().gwamSendRequestCountDown(core);
    }

    public int gwamSendUnlockFirstDoor(long core) {
        return WelcomeJni.getInstance().gwamSendUnlockFirstDoor(core);
    }


    public int gwamSendUnlockSecondDoor(long core) {
        return WelcomeJni.getInstance().gwamSendUnlockSecondDoor(core);
    }

    public int gwamSendRelay(long core, String targetStr) {
        return WelcomeJni.getInstance().gwamSendRelay(core, targetStr);
    }

    public int gwAllegroSendOpenLight(long core) {
        return WelcomeJni.getInstance().gwAllegroSendOpenLight(core);
    }

    /**
     * Unlike gwamSipMsgParse, this variant does consult the native parser.
     */
    public int gwIsSipMsgParse(String message) {
        return WelcomeJni.getInstance().gwIsSipMsgParse(message);
    }

    public int gwGlobalipSendOpenLight(long core, String perCallId, String join) {
        return WelcomeJni.getInstance().gwGlobalipSendOpenLight(core, perCallId, join);
    }

    public int gwGlobalipSendUnlock(long core, String perCallId, String join, String intSerial, int doorIndex) {
        return WelcomeJni.getInstance().gwGlobalipSendUnlock(core, perCallId, join, intSerial, doorIndex);
    }

    public int gwGlobalipSendSos(long core, String perCallId, String join) {
        return WelcomeJni.getInstance().gwGlobalipSendSos(core, perCallId, join);
    }

    public int gwGlobalipSendSnapshot(long core, String perCallId, String join) {
        return WelcomeJni.getInstance().gwGlobalipSendSnapshot(core, perCallId, join);
    }

    public int gwGlobalipSendRefreshlist(long core, String perCallId, String join) {
        return WelcomeJni.getInstance().gwGlobalipSendRefreshlist(core, perCallId, join);
    }

    public int gwGetCoreapiVersion() {
        return WelcomeJni.getInstance().gwGetCoreapiVersion();
    }

    /**
     * Always returns 1 and does not call the native layer, unlike gwGetCoreapiVersion.
     */
    public int gwGetCoreapiDate() {
        return 1;
    }

    /**
     * Along with the port getter below, reports the multicast endpoint that the native layer is
     * bound to.
     */
    public String gwYrGetBindBroadcastAddr() {
        return WelcomeJni.getInstance().gwYrGetBindBroadcastAddr();
    }

    public int gwYrGetBindBroadcastPort() {
        return WelcomeJni.getInstance().gwYrGetBindBroadcastPort();
    }

    /**
     * 解析收到的组播数据
     * @param byAddr 收到的组播原始数据
     * @return String 解析后的数据
     */
    public String gwYrParseBroadcastData(byte[] byAddr) {
        // NetUtil passes each received multicast datagram here. A null result makes its receive
        // loop skip the packet, and a non-null result is parsed as JSON carrying "bcdid" and
        // "domain".
        return WelcomeJni.getInstance().gwYrParseBroadcastData(byAddr);
    }

    //获取固件信息列表
    public int gwOtaGetUpdateList(long core, String dstAddr, String message, String bcdid) {
        // Builds, for example, {"cmd":"getupdatelist","p_ver":1,"dst":"B1"} for bcdid "B1". Here
        // the "dst" field takes the bcdid argument, not a separate destination.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getupdatelist");
            json.put("p_ver", VERSION);
            json.put("dst", bcdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every OTA command takes this path: dstAddr and message are passed through as given, and
        // the JSON text goes as the last argument.
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //获取固件信息详情
    public int gwOtaGetDetail(long core, String dstAddr, String message, String bcdid, String lang, String dst) {
        // If a put throws, the error is only printed, and whatever fields were already added are
        // still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getdetail");
            json.put("bcdid", bcdid);
            json.put("lang", lang);
            json.put("p_ver", VERSION);
            json.put("dst", dst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //开始下载某个BC的固件
    public int gwOtaStartDownload(long core, String dstAddr, String message, String bcdid, String dst) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "startdownload");
            json.put("bcdid", bcdid);
            json.put("p_ver", VERSION);
            json.put("dst", dst);
            // Automatic upgrade after download is always requested; callers cannot turn it off.
            json.put("autoupgrade", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //获取某个bcdid固件下载状态
    public int gwOtaGetDlProgress(long core, String dstAddr, String message, String bcdid, String dst) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getdlprogress");
            json.put("bcdid", bcdid);
            json.put("p_ver", VERSION);
            json.put("dst", dst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //开始下载所有BC的固件
    public int gwOtaStartDownloadAll(long core, String dstAddr, String message, String dst) {
        // Carries no bcdid, so the command targets every module rather than one.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "startdownloadall");
            json.put("p_ver", VERSION);
            json.put("dst", dst);
            // As with the single-module download, autoupgrade is fixed at 1.
            json.put("autoupgrade", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //通知BC模块开始进行固件更新
    public int gwOtaStartUpdate(long core, String dstAddr, String message, String bcdid, String dst) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "startupdate");
            json.put("bcdid", bcdid);
            json.put("p_ver", VERSION);
            json.put("dst", dst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //查询升级结果
    public int gwOtaCheckResult(long core, String dstAddr, String message, String dst) {
        // Only the command, the version and the destination are sent; no module is named.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "checkresult");
            json.put("p_ver", VERSION);
            json.put("dst", dst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //APP向BC设备回复确认
    public int gwOtaUserack(long core, String dstAddr, String message, String bcdid) {
        // The acknowledgement names the module but carries no "dst" field, unlike the other OTA
        // commands.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "userack");
            json.put("bcdid", bcdid);
            json.put("p_ver", VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    public Context getContext() {
        return mContext;
    }
}
