package com.zenrevo.welcome.sdk.util;

import android.content.Context;

import com.zenrevo.welcome.api.WelcomeJni;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalIpHelper {

    private static final int VERSION = 1;
    private static GlobalIpHelper instance;
    public Context mContext;

    public static GlobalIpHelper getInstance() {
        if (instance == null) instance = new GlobalIpHelper();
        return instance;
    }

    private GlobalIpHelper() { }

    public void init(Context context) {
        mContext = context;
    }

    public int gwIsGlobalipSipMmessage() {
        return 1;
    }

    public int gwamSipMsgParse(String str, int i) {
        return 1;
    }

    public int gwMrangeSendSos(long core, String str) {
        return WelcomeJni.getInstance().gwMrangeSendSos(core, str);
    }

    public int gwMrangeNotTnCallSendRelay(long core, String str, int i) {
        return WelcomeJni.getInstance().gwMrangeNotTnCallSendRelay(core, str, i);
    }

    public int gwamSendSnapshot(long core) {
        return WelcomeJni.getInstance().gwamSendSnapshot(core);
    }

    public int gwamSendSwithNextOs(long core, String str) {
        return WelcomeJni.getInstance().gwamSendSwithNextOs(core, str);
    }

    public int gwamSendSwithPrevOs(long core, String str) {
        return WelcomeJni.getInstance().gwamSendSwithPrevOs(core, str);
    }

    public int gwamSendSwithCamera(long core, int i) {
        return WelcomeJni.getInstance().gwamSendSwithCamera(core, i);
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

    public int gwamSendRelay(long core, String str) {
        return WelcomeJni.getInstance().gwamSendRelay(core, str);
    }

    public int gwAllegroSendOpenLight(long core) {
        return WelcomeJni.getInstance().gwAllegroSendOpenLight(core);
    }

    public int gwIsSipMsgParse(String str) {
        return WelcomeJni.getInstance().gwIsSipMsgParse(str);
    }

    public int gwGlobalipSendOpenLight(long core, String str, String str2) {
        return WelcomeJni.getInstance().gwGlobalipSendOpenLight(core, str, str2);
    }

    public int gwGlobalipSendUnlock(long core, String str, String str2, String str3, int i) {
        return WelcomeJni.getInstance().gwGlobalipSendUnlock(core, str, str2, str3, i);
    }

    public int gwGlobalipSendSos(long core, String str, String str2) {
        return WelcomeJni.getInstance().gwGlobalipSendSos(core, str, str2);
    }

    public int gwGlobalipSendSnapshot(long core, String str, String str2) {
        return WelcomeJni.getInstance().gwGlobalipSendSnapshot(core, str, str2);
    }

    public int gwGlobalipSendRefreshlist(long core, String str, String str2) {
        return WelcomeJni.getInstance().gwGlobalipSendRefreshlist(core, str, str2);
    }

    public int gwGetCoreapiVersion() {
        return WelcomeJni.getInstance().gwGetCoreapiVersion();
    }

    public int gwGetCoreapiDate() {
        return 1;
    }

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
        return WelcomeJni.getInstance().gwYrParseBroadcastData(byAddr);
    }

    //获取固件信息列表
    public int gwOtaGetUpdateList(long core, String dstAddr, String message, String bcdid) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getupdatelist");
            json.put("p_ver", VERSION);
            json.put("dst", bcdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WelcomeJni.getInstance().gwGlobalipSendCustomerCmd(core, dstAddr, message, json.toString());
    }

    //获取固件信息详情
    public int gwOtaGetDetail(long core, String dstAddr, String message, String bcdid, String lang, String dst) {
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
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "startdownloadall");
            json.put("p_ver", VERSION);
            json.put("dst", dst);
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
