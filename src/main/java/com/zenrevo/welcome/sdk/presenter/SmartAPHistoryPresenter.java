/*
 * Collects history events from paired devices through DeviceHistoryEventModel, keeps them in
 * mHistoryList sorted newest first, and reports per-device load errors as one text with a line per
 * device. The callback is built in the constructor before the model, so the model gets it. mView
 * is set after the model is created, so a callback fired before that point returns at the null
 * check. onCreate and onDestroy call the model before the base class. Refresh and load-more differ
 * only in the flag passed to the model.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.IDeviceHistoryEventContract;
import com.zenrevo.welcome.sdk.model.DeviceHistoryEventModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartAPHistoryPresenter extends BasePresenter implements IDeviceHistoryEventContract.Presenter {
    private IDeviceHistoryEventContract.View mView;
    private IDeviceHistoryEventContract.Model mModel;
    /**
     * The model's only route back to the presenter, handed to it at construction.
     */
    private IDeviceHistoryEventContract.Model.ICallback mCallback;
    private List<DesApHistoryEntity> mHistoryList = new ArrayList<DesApHistoryEntity>();

    public SmartAPHistoryPresenter(IDeviceHistoryEventContract.View view, Context context) {
        super(context);
        mCallback = new IDeviceHistoryEventContract.Model.ICallback() {
            @Override
            public void onGetHistoryEventData(List<DesApHistoryEntity> historyList, Map<String, Exception> errorMap) {
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }

                // Each delivery replaces the whole list, and a null historyList leaves it empty.
                mHistoryList.clear();

                if (historyList != null) {
                    mHistoryList.addAll(historyList);
                    sortHistoryList();
                }

                // The presenter's own list object is passed, and later callbacks clear and refill
                // that same object.
                mView.handleHomeHistoryEventResult(mHistoryList);

                if (errorMap != null && errorMap.size() > 0 ) {
                    // One line per paired device whose history could not be loaded
                    Set<String> snSet = errorMap.keySet();
                    StringBuilder sb = new StringBuilder();
                    int index = 0;
                    DeviceBean deviceBean;
                    for (String sn : snSet) {
                        // Adds a newline before every key except the first.
                        if (index != 0) {
                            sb.append("\n");
                        }
                        deviceBean = ACChooseTypeManager.getPairedDevice(sn);
                        // Serials whose device is no longer paired produce no text.
                        if (deviceBean != null) {
                            sb.append(GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("label_device")));
                            sb.append(deviceBean.getName() != null ? deviceBean.getName() : deviceBean.getSerialno());
                            sb.append(":");
                            // ExceptionUtil.parse gets a localised fallback text along with the
                            // exception.
                            sb.append(ExceptionUtil.parse(errorMap.get(sn), GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("history_acquisition_failed"))));
                        }
                        index++;
                    }
                    mView.handleError(sb.toString());
                }
            }

            @Override
            public void onUnpairDevice(String sn) {
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }
                // Entries are removed from a copy while the original is iterated, which avoids a
                // ConcurrentModificationException. remove drops the first entry that is equal to
                // the given one.
                List<DesApHistoryEntity> deleteList = new ArrayList<>(mHistoryList);
                for (DesApHistoryEntity entity : mHistoryList) {
                    if (entity.getWipapSerialNumber().equals(sn)) {
                        deleteList.remove(entity);
                    }
                }

                mHistoryList.clear();
                mHistoryList.addAll(deleteList);
                sortHistoryList();
                mView.handleHomeHistoryEventResult(mHistoryList);
            }
        };

        mModel = new DeviceHistoryEventModel(mCallback);
        mView = view;
    }

    private void sortHistoryList() {
        // Newest entries first
        Collections.sort(mHistoryList, new Comparator<DesApHistoryEntity>() {
            @Override
            public int compare(DesApHistoryEntity entity, DesApHistoryEntity other) {
                // Subtracting in reverse order sorts newest first. For example, with entity at 100
                // and other at 200 the result is 100, so entity goes after other.
                return other.getCreatetime() - entity.getCreatetime();
            }
        });
    }

    @Override
    public void onCreate() {
        // The model starts before the base class's onCreate runs.
        mModel.onCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setRemoteParams(RoosterConnectionService.IService mService) {
        mModel.setRemoteParams(mService);
    }


    @Override
    public void getMessagesForLoadMore() {
        // false asks the model for the next page; true, in getMessagesForRefresh, asks it to
        // reload from the start.
        mModel.getHomeHistoryEventMessages(false);
    }

    @Override
    public void getMessagesForRefresh() {
        mModel.getHomeHistoryEventMessages(true);
    }
}
