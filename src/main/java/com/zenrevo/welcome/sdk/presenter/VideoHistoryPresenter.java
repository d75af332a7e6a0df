/*
 * Fetches recording data for a local CCTV camera from its paired remote device over XMPP and hands
 * the results to a VideoHistoryView as Messages. The paired remote entry is looked up once, at
 * construction, by matching serial numbers. While that entry is null, each remote request is
 * skipped or reported as a failure. Each network call runs on the JobExecutor, reads the view's
 * service again there, and sends the stored own_portal_uuid preference, defaulting to "0".
 * updateRecordTimestamp selects a day in seconds, remoteVideoRecordOneDay uses those bounds to
 * load the day or continue from the last record, and playback first stops the live stream and then
 * requests the chosen record.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.SharedPreferences;
import android.os.Message;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteRecordTimeLineBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.VideoHistoryView;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetRecordListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;

public class VideoHistoryPresenter {
    private static final String TAG = VideoHistoryPresenter.class.getSimpleName();
    /**
     * Remote entry paired with mDevice, or null. It is public and is set only in the constructor.
     */
    public CCTVRemoteDeviceEntity cctvRemoteDeviceEntity;
    private CCTVDevicesEntity mDevice;
    private VideoHistoryView mView;
    private SharedPreferences mgr;
    /**
     * Bounds of the selected day in epoch seconds. A value of 0 means no day has been chosen yet,
     * which remoteVideoRecordOneDay treats as today.
     */
    private long mSelectStartSecond;
    private long mSelectEndSecond;

    public VideoHistoryPresenter(CCTVDevicesEntity device, VideoHistoryView view, SharedPreferences mgrs) {
        mDevice = device;
        mView = view;
        mgr = mgrs;
        cctvRemoteDeviceEntity = whetherLocalDevicePairedRemote();
    }

    /**
     * Returns the stored remote device whose serial number equals the local device id. It returns
     * null when there is no local device, no stored remote devices, or no match.
     */
    private CCTVRemoteDeviceEntity whetherLocalDevicePairedRemote() {
        if (mDevice == null) {
            return null;
        }
        List<CCTVRemoteDeviceEntity> AllDevicesBean = CCTVRemoteDeviceDao.getInstance().getAllDevicesBean();
        if (AllDevicesBean == null || AllDevicesBean.size() == 0) {
            return null;
        }

        for (int i = 0; i < AllDevicesBean.size(); i++) {
            if (mDevice.getDev_id().equals(AllDevicesBean.get(i).getSerialno())) {
                LogUtil.d(TAG, "本地设备在远程已经配对");
                return AllDevicesBean.get(i);
            }
        }
        LogUtil.d(TAG, "本地设备没有配对远程");
        return null;
    }

    public void getRemoteRecordDateList(int queryYear, int queryMonth) {
        // Checked here on the caller thread and checked again inside the job, since the view or
        // its service may be gone by the time the job runs.
        if (mView == null || mView.getService() == null) {
            LogUtil.e(TAG, "Service 为空");
            return;
        }
        if (cctvRemoteDeviceEntity == null) {
            return;
        }
        //all history，根据portal接口返回 get_records_timeline准确日历
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The timeline is requested for the first stored channel of the remote device
                // only. With no channels, nothing is sent.
                List<ChannelsBean> allChannelsBean = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(cctvRemoteDeviceEntity.getSerialno());
                if (allChannelsBean == null || allChannelsBean.size() == 0) {
                    return;
                }
                try {
                    RoosterConnectionService.IService iService = mView == null ? null : mView.getService();
                    if (mView == null) {
                        LogUtil.d(TAG, "getRemoteRecordDateList view is null");
                        return;
                    }
                    if (iService == null) {
                        LogUtil.d(TAG, "getRemoteRecordDateList service is null");
                        return;
                    }
                    // Month bounds come from TimeUtil for queryYear and queryMonth, so one request
                    // covers every day of that month.
                    CCTVXMPPSender.getRecordTimeline(
                            iService,
                            cctvRemoteDeviceEntity.getDevUuid(),
                            cctvRemoteDeviceEntity.getSerialno(),
                            String.valueOf(TimeUtil.getTheBeginningOfTheMonth(queryYear, queryMonth)),
                            String.valueOf(TimeUtil.getTheEndOfTheMonth(queryYear, queryMonth)),//时间戳是否要除1000
                            allChannelsBean.get(0).getChannelid(), 0,
                            cctvRemoteDeviceEntity.getJid(),
                            mgr.getString("own_portal_uuid", "0"),//用户自己家的protaluuid
                            new IQResponseCallback() {
                                @Override
                                public void onResponse(String result) {
                                    if (!mView.isViewAdd()) {
                                        return;
                                    }
                                    // The reply JSON is read into the generic base response
                                    // through a TypeToken, so the nested timeline type is kept
                                    // despite erasure.
                                    CCTVBaseIQResponse<CCTVRemoteRecordTimeLineBean> responseBaseBean = new Gson().fromJson(result, new TypeToken<CCTVBaseIQResponse<CCTVRemoteRecordTimeLineBean>>() {
                                    }.getType());

                                    // Only status 0 with non-null records reaches the view, as
                                    // what 1. Other replies produce no callback here.
                                    if (responseBaseBean.getStatus() == 0 && responseBaseBean.getData() != null && responseBaseBean.getData().getRecords() != null) {
                                        resultsCallback(true, 1, responseBaseBean.getData().getRecords());
                                    }
                                }

                                @Override
                                public void onException(Exception e) {
                                }

                            });
                } catch (Exception e) {
                    // An exception raised while sending is only logged, and the view is not
                    // notified.
                    e.printStackTrace();
                    LogUtil.e(TAG, "getRemoteRecordDateList 获得远程记录日期列表 --> 异常 ");
                }
            }
        });
    }

    /**
     * Mutates c. The start is midnight of c's day and the end is the following midnight, both in
     * epoch seconds. Milliseconds are cleared only before the end is read, but dividing by 1000
     * drops them from the start as well. For example, a start of 1,700,000,000 gives an end of
     * 1,700,086,400 on a day without a clock change, and c is left at that next midnight.
     */
    public void updateRecordTimestamp(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        this.mSelectStartSecond = c.getTimeInMillis() / 1000;
        // Adding one day before zeroing hour, minute and second again lands on the next midnight,
        // even across the end of a month or year.
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);

        this.mSelectEndSecond = c.getTimeInMillis() / 1000;
        LogUtil.d(TAG, "updateRecordTimestamp " + "mSelectStartSecond:" + mSelectStartSecond + "---mSelectEndSecond：" + mSelectEndSecond);
    }

    public void remoteVideoRecordOneDay(boolean isStart, List<IVideoHistory> parseRecordListLiveData) {
        if (isStart) {
            // If either bound is still 0, no day was chosen, so today is selected first.
            if (mSelectStartSecond == 0 || mSelectEndSecond == 0) {
                updateRecordTimestamp(Calendar.getInstance());
            }
            getRemoteRecordList(mSelectStartSecond, mSelectEndSecond);
        } else {
            if (parseRecordListLiveData != null && parseRecordListLiveData.size() > 0) {
                // Continues from the end of the last loaded record. That record must be a
                // GetRecordListResponse.RecordsBean whose end parses as a long, otherwise the cast
                // or the parse throws. For example, a last end of 1,700,040,000 with a day end of
                // 1,700,086,400 requests only that remaining span.
                long remoteStartTime = Long.parseLong(((GetRecordListResponse.RecordsBean) parseRecordListLiveData.get(parseRecordListLiveData.size() - 1)).getEnd());
                // No request is made when the last record already reaches the day end, but
                // refreshControl still runs with both values.
                if (mSelectEndSecond > remoteStartTime) {
                    getRemoteRecordList(remoteStartTime, mSelectEndSecond);
                }
                mView.refreshControl(remoteStartTime, mSelectEndSecond);
            }
        }
    }

    public void getRemoteRecordList(long startDate, long endDate) {
        LogUtil.d(TAG, "请求远程录像列表.");
        // Zero bounds, or no paired remote, are reported as a failure with what 2 and an empty
        // string, synchronously on the caller thread.
        if (startDate == 0 || endDate == 0) {
            LogUtil.e(TAG, "getRemoteRecordList startDate:" + startDate + " endDate:" + endDate);
            resultsCallback(false, 2, "");
            return;
        }
        if (cctvRemoteDeviceEntity == null) {
            LogUtil.e(TAG, "本地设备在远程没有配对 或者 没有渠道id");
            resultsCallback(false, 2, "");
            return;
        }
        // Channel "1" is used unless the remote entry lists channels, in which case the first
        // channel's id is taken.
        String channelid = "1";
        if (cctvRemoteDeviceEntity.getChannels() != null && cctvRemoteDeviceEntity.getChannels().size() > 0) {
            channelid = ((ChannelsBean) cctvRemoteDeviceEntity.getChannels().get(0)).getChannelid();
        }
        // Final local copies let the anonymous job read the channel id and the view captured at
        // call time.
        String finalChannelid = channelid;
        VideoHistoryView historyView = mView;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RoosterConnectionService.IService iService = historyView == null ? null : historyView.getService();

                if (historyView == null) {
                    LogUtil.d(TAG, "getRemoteRecordList view is null");
                    resultsCallback(false, 2, "");
                    return;
                }
                if (iService == null) {
                    LogUtil.e(TAG, "getRemoteRecordList Service is null");
                    resultsCallback(false, 2, "");
                    return;
                }
                CCTVXMPPSender.getRecordList(
                        iService,
                        cctvRemoteDeviceEntity.getDevUuid(),
                        cctvRemoteDeviceEntity.getSerialno(),
                        startDate + "",//单位秒
                        endDate + "",//单位秒
                        finalChannelid,
                        0,
                        cctvRemoteDeviceEntity.getJid(),
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                            @Override
                            public void onResponse(String result) {

                            }

                            @Override
                            public void onException(Exception e) {
                                // Failures that arrive after the view is no longer added are
                                // dropped. Otherwise the exception is parsed together with the
                                // get_data_error string resource and sent as a failure with what
                                // 2.
                                if (!mView.isViewAdd()) {
                                    return;
                                }
                                resultsCallback(false, 2, ExceptionUtil.parse(e, GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("get_data_error"))));
                            }
                        });
            }
        });
    }

    /**
     * Wraps what and obj in a pooled Message and calls getDataSuccessful or getDataFailed
     * directly, on whichever thread called it. In this class, what 1 carries timeline records,
     * what 2 belongs to the record list and what 3 to record playback.
     */
    public void resultsCallback(boolean isOk, int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        if (isOk) {
            mView.getDataSuccessful(msg);
        } else {
            mView.getDataFailed(msg);
        }
    }

    /**
     * Needs the view's service, a paired remote and at least one stored channel. Without any of
     * these it returns without notifying the view.
     */
    public void jumpToRemoteHistoryPlayInterface(IVideoHistory iVideoHistory) {
        if (mView == null || mView.getService() == null) {
            LogUtil.e(TAG, "Service 为空");
            return;
        }
        if (cctvRemoteDeviceEntity == null) {
            return;
        }
        List<ChannelsBean> allChannelsBean = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(cctvRemoteDeviceEntity.getSerialno());
        if (allChannelsBean == null || allChannelsBean.size() == 0) {
            return;
        }
        // The default stream id of the first channel is resolved on the caller thread, before the
        // job starts.
        String defaultStreamId = CCTVDeviceManager.getInstance().getRemoteDefaultStreamId(allChannelsBean.get(0).getChannels_Serialno(), allChannelsBean.get(0).getChannelid());
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RoosterConnectionService.IService iService = mView == null ? null : mView.getService();
                if (mView == null) {
                    LogUtil.e(TAG, "jumpToRemoteHistoryPlayInterface view is null");
                    return;
                }
                if (iService == null) {
                    LogUtil.e(TAG, "jumpToRemoteHistoryPlayInterface service is null");
                    return;
                }
                // Stops that channel's live stream first. The record request follows from either
                // callback, so a failed stop still leads on to playback.
                CCTVXMPPSender.stopLiveStream(
                        iService,
                        cctvRemoteDeviceEntity.getDevices_uuid(),
                        cctvRemoteDeviceEntity.getSerialno(),
                        allChannelsBean.get(0).getChannelid(),
                        defaultStreamId,
                        cctvRemoteDeviceEntity.getJid(),
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                            @Override
                            public void onResponse(String result) {
                                if (!mView.isViewAdd()) {
                                    return;
                                }
                                // iVideoHistory must be a GetRecordListResponse.RecordsBean,
                                // otherwise this cast throws.
                                checkRemoteHistory((GetRecordListResponse.RecordsBean) iVideoHistory);
                            }

                            @Override
                            public void onException(Exception e) {
                                if (!mView.isViewAdd()) {
                                    return;
                                }
                                checkRemoteHistory((GetRecordListResponse.RecordsBean) iVideoHistory);
                            }
                        });
            }
        });
    }

    /**
     * Sends a view-record request built from the record's channel, stream type, recording id,
     * start and end. Failures before or during the request are reported with what 3.
     */
    private void checkRemoteHistory(GetRecordListResponse.RecordsBean recordsBean) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RoosterConnectionService.IService iService = mView == null ? null : mView.getService();
                if (mView == null) {
                    LogUtil.d(TAG, "checkRemoteHistory view is null");
                    resultsCallback(false, 3, "");
                    return;
                }
                if (iService == null) {
                    LogUtil.e(TAG, "checkRemoteHistory Service is null");
                    resultsCallback(false, 3, "");
                    return;
                }
                CCTVXMPPSender.reqViewRecord(
                        iService,
                        cctvRemoteDeviceEntity.getDevices_uuid(),
                        cctvRemoteDeviceEntity.getSerialno(),
                        recordsBean.getChannelid(),
                        recordsBean.getStreamtype(),
                        recordsBean.getRecordingId(),
                        recordsBean.getStart(),
                        recordsBean.getEnd(),//时间戳是否要除1000
                        cctvRemoteDeviceEntity.getJid(),
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                            @Override
                            public void onResponse(String result) {

                            }

                            @Override
                            public void onException(Exception e) {
                                if (!mView.isViewAdd()) {
                                    return;
                                }
                                // Follows the same error path as getRemoteRecordList, but reports
                                // under what 3 so the view can tell playback failures apart.
                                resultsCallback(false, 3, ExceptionUtil.parse(e,GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))));
                            }
                        });
            }
        });
    }
}
