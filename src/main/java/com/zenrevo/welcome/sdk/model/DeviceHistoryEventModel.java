/*
 * Fetches one page of home history messages from every paired device over XMPP, merges them into
 * one list and reports once all devices have answered. A per-serial page index lets repeated calls
 * walk each device's history page by page, while a refresh starts every device at page 0 and drops
 * collected events. Replies and failures both count down an atomic counter, and the callback
 * receives the merged events and a per-device exception map when it reaches zero. An EventBus
 * handler forwards unpair events to the same callback.
 */
package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.IDeviceHistoryEventContract;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetMessagesResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceHistoryEventModel extends BaseModel implements IDeviceHistoryEventContract.Model {
    private final String TAG = getClass().getSimpleName();

    private List<DeviceBean> mPairedDeviceList;
    /**
     * Next page to request per device serial; it advances only after a successful reply, so a
     * failed device asks for the same page on the next call.
     */
    private Map<String, Integer> mPageIndexMap;
    /**
     * Number of devices whose reply is still outstanding in the current request round.
     */
    private AtomicInteger mAtomicInteger;
    /**
     * Accumulates events across non-refresh calls; only a refresh clears it.
     */
    private List<DesApHistoryEntity> mHistoryList;
    private Map<String, Exception> mExceptionMap;

    private ICallback mCallback;

    public DeviceHistoryEventModel(ICallback callback) {
        mCallback = callback;
        mPairedDeviceList = new ArrayList<>();
        mPageIndexMap = new HashMap<>();
        mAtomicInteger = new AtomicInteger();
        mHistoryList = new ArrayList<>();
        mExceptionMap = new HashMap<>();
    }

    @Override
    public void getHomeHistoryEventMessages(boolean isRefresh) {
        if (isRefresh) {
            mHistoryList.clear();
        }
        // Errors belong to one round, so they are cleared even when events are kept.
        mExceptionMap.clear();
        List<DeviceBean> list = getPairedSmartAPList();
        LogUtil.d(TAG, "getHomeHistoryEventMessages list:" + list.size());
        Map<String, Integer> pageIndexMap = mPageIndexMap;
        LogUtil.d(TAG, "getHomeHistoryEventMessages pageIndexMap:" + pageIndexMap);
        LogUtil.d(TAG, "getHomeHistoryEventMessages mXMPPService:" + mXMPPService);
        // With no XMPP service or no paired devices the callback gets null for both arguments
        // instead of empty collections.
        if (mXMPPService == null || list.isEmpty() || pageIndexMap == null) {
            mCallback.onGetHistoryEventData(null, null);
            return;
        }

        // number of devices still waiting for a response
        mAtomicInteger.set(list.size());
        for (final DeviceBean deviceBean : list) {
            final String serialNumber = deviceBean.getSerialno();

            int pageIndex = 0;
            Integer storedPageIndex;
            // Example: a device whose stored index is 2 requests page 2 unless refreshing, which
            // forces 0; a device seen for the first time starts at 0.
            if (!isRefresh && (storedPageIndex = pageIndexMap.get(serialNumber)) != null) {
                pageIndex = storedPageIndex;
            }
            pageIndexMap.put(serialNumber, pageIndex);
            LogUtil.d(TAG, "getHomeHistoryEventMessages serialNumber:" + serialNumber + "  pageIndex:" + pageIndex);

            ACXMPPSender.getHomeMessages(mXMPPService, serialNumber, pageIndex, new IQResponseCallback() {
                @Override
                public void onResponse(String result) {
                    LogUtil.d(TAG, "getHomeHistoryEventMessages response:" + result);
                    Type type = new TypeToken<BaseIQResponse<GetMessagesResponse>>() {}.getType();
                    Gson gson = new Gson();
                    BaseIQResponse<GetMessagesResponse> response = gson.fromJson(result, type);

                    // A result of 0 means success; any other code is recorded for that device as
                    // an IllegalStateException carrying the code.
                    if (response.getResult() == 0) {
                        GetMessagesResponse data = response.getData();
                        GetMessagesResponse.MessagesBean messages = data.getMessages();
                        List<DesApHistoryEntity> lists = messages.getLists();
                        for (DesApHistoryEntity entity : lists) {
                            // Each entity is tagged with its display name, the paired device's
                            // name (or the serial when no paired device is found), its current IP
                            // and its serial, so merged events from several devices stay
                            // distinguishable.
                            entity.setDisplayName(ACDeviceManager.getInstance().getDisplayName(entity.getSn()));

                            DeviceBean bean = ACChooseTypeManager.getPairedDevice(serialNumber);
                            String name = serialNumber;
                            if (bean != null) {
                                name = bean.getName();
                            }

                            entity.setWipapName(name);
                            entity.setWipapHostAddress(messages.getCurrent_ip());
                            entity.setWipapSerialNumber(serialNumber);
                        }

                        mHistoryList.addAll(lists);

                        Map<String, Integer> pageIndexMap = mPageIndexMap;
                        LogUtil.d(TAG, "onGetHistoryEventData pageIndexMap:" + pageIndexMap);
                        if (pageIndexMap != null) {
                            Integer currentPageIndex = pageIndexMap.get(serialNumber);
                            LogUtil.d(TAG, "onGetHistoryEventData integer:" + currentPageIndex);
                            if (currentPageIndex != null) {
                                // Example: a successful reply for page 2 stores 3, so the next
                                // non-refresh call asks for page 3.
                                pageIndexMap.put(serialNumber, ++currentPageIndex);
                            }
                        }
                    } else {
                        mExceptionMap.put(serialNumber, new IllegalStateException("result " + response.getResult()));
                    }
                    // Example: with 3 devices the counter goes 3, 2, 1, 0, and the reply or
                    // failure that brings it to 0 fires the callback.
                    mAtomicInteger.decrementAndGet();
                    if (mAtomicInteger.get() <= 0 && mCallback != null) {
                        mCallback.onGetHistoryEventData(mHistoryList, mExceptionMap);
                    }
                }

                @Override
                public void onException(Exception e) {
                    LogUtil.d(TAG, "getHomeHistoryEventMessages Exception:" + e.toString());
                    mExceptionMap.put(serialNumber, e);
                    mAtomicInteger.decrementAndGet();
                    if (mAtomicInteger.get() <= 0 && mCallback != null) {
                        mCallback.onGetHistoryEventData(mHistoryList, mExceptionMap);
                    }
                }
            });
        }
    }

    @Override
    public List<DeviceBean> getPairedSmartAPList() {
        // The same list instance is cleared and refilled on each call, so a list returned earlier
        // changes when this runs again.
        mPairedDeviceList.clear();
        List<DeviceBean> pairedDevList = ACChooseTypeManager.getPairedDevList();
        if (pairedDevList != null) {
            mPairedDeviceList.addAll(pairedDevList);
        }
        return mPairedDeviceList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d(TAG, "onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn+
                "  isPaired:"+event.isPaired+" isRemote:"+event.isRemote);
        // EventBus delivers this on the main thread; pair events are ignored and only an unpair is
        // passed on with the device serial.
        if (event.isPaired)
            return;
        mCallback.onUnpairDevice(event.wipapSn);
    }
}
