/*
 * Wraps the native CCTVSDKJni calls and turns their results into typed SDKApiResponse objects.
 * Each method gets a native bean carrying a status code and a JSON string. Empty JSON yields an
 * empty response holding just that status; otherwise Gson parses the JSON, and the native status
 * then replaces any status the JSON held. getChannelInfo treats a null native result as status -1
 * with no data, and getAlarmList also copies the native count.
 */
package com.zenrevo.welcome.cctv.api;

import android.text.TextUtils;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.NativeAlarmListBean;
import com.zenrevo.welcome.api.NativeChannelListBean;
import com.zenrevo.welcome.api.NativeRecordListBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CCTVSDKApiImpl implements CCTVSDKApi {
    private static final String TAG = "CCTVSDKApiImpl";

    @Override
    public SDKApiResponse<CCTVSDKChannelInfoBean> getChannelInfo(int devId) {
        LogUtil.d(TAG, "getDeviceChnInfo(" + devId + ") start");
        NativeChannelListBean outParam = CCTVSDKJni.getInstance().getDeviceChnInfo(devId);
        if (outParam != null) {
            LogUtil.d(TAG, "getDeviceChnInfo end result=" + outParam.status + " outJson=" + outParam.json);
        } else {
            // A null native result becomes status -1 with null json, so the empty-JSON branch
            // returns a response with no data.
            outParam = new NativeChannelListBean();
            outParam.status = -1;
        }
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds data as a
        // list of CCTVSDKChannelInfoBean rather than untyped maps.
        Type type = new TypeToken<SDKApiResponse<CCTVSDKChannelInfoBean>>() {
        }.getType();
        SDKApiResponse<CCTVSDKChannelInfoBean> response;
        if (TextUtils.isEmpty(outParam.json)) {
            response = new SDKApiResponse<>();
            response.setStatus(outParam.status);
        } else {
            response = new Gson().fromJson(outParam.json, type);
            // Set after parsing so the native status wins over any status field in the JSON.
            response.setStatus(outParam.status);
        }
        return response;
    }

    @Override
    public SDKApiResponse<CCTVSDKAlarmBean> getAlarmList(int devId, int chnId, String startTime, String endTime) {
        LogUtil.d(TAG, "getAlarmList(" + chnId + "," + startTime + "," + endTime + ") start");
        NativeAlarmListBean outParam = CCTVSDKJni.getInstance().getAlarmList(devId, chnId, startTime, endTime);
        LogUtil.d(TAG, "getAlarmList end");
        Type type = new TypeToken<SDKApiResponse<CCTVSDKAlarmBean>>() {
        }.getType();
        SDKApiResponse<CCTVSDKAlarmBean> response;
        if (TextUtils.isEmpty(outParam.json)) {
            response = new SDKApiResponse<>();
            response.setStatus(outParam.status);
        } else {
            response = new Gson().fromJson(outParam.json, type);
            response.setStatus(outParam.status);
        }
        // Applied on both branches; the native count replaces any count parsed from JSON.
        response.setCount(outParam.count);
        return response;
    }

    @Override
    public SDKApiResponse<CCTVSDKRecordBean> getRecordList(int devId, int chnId, String date) {
        LogUtil.d(TAG, "getDevPbRecList(" + chnId + "," + date + ") start");
        NativeRecordListBean outParam = CCTVSDKJni.getInstance().getDevPbRecList(devId, chnId, date);
        // A null or empty json logged here takes the empty-response branch below.
        LogUtil.d(TAG, "getDevPbRecList end " + outParam.json);
        Type type = new TypeToken<SDKApiResponse<CCTVSDKRecordBean>>() {
        }.getType();
        SDKApiResponse<CCTVSDKRecordBean> response;
        if (TextUtils.isEmpty(outParam.json)) {
            response = new SDKApiResponse<>();
            response.setStatus(outParam.status);
        } else {
            response = new Gson().fromJson(outParam.json, type);
            response.setStatus(outParam.status);
        }
        return response;
    }
}
