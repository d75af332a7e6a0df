/*
 * Declares native-backed queries by device id: channel info, alarms on a channel between two
 * times, and recordings on a channel for a date.
 */
package com.zenrevo.welcome.cctv.api;

import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;

public interface CCTVSDKApi {
    SDKApiResponse<CCTVSDKChannelInfoBean> getChannelInfo(int devId);

    SDKApiResponse<CCTVSDKAlarmBean> getAlarmList(int devId, int chnId, String startTime, String endTime);

    SDKApiResponse<CCTVSDKRecordBean> getRecordList(int devId, int chnId, String date);
}
