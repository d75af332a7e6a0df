/*
 * Declares the contract for paged home history events. The Presenter exposes separate refresh and
 * load-more requests, while the Model has one getHomeHistoryEventMessages call whose isLoadMore
 * flag covers both cases. Results come back through ICallback.onGetHistoryEventData as a list plus
 * exceptions mapped by String key. The View exposes state queries (destroyed, pull-to-refresh,
 * paused) alongside its handlers.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;
import java.util.Map;

public interface IDeviceHistoryEventContract {

    interface View {
        void handleHomeHistoryEventResult(List<DesApHistoryEntity> historyList);

        void handleError(String error);

        boolean isViewDestroyed();

        boolean isPullToRefresh();

        boolean isViewPause();
    }

    interface Presenter {
        void setRemoteParams(RoosterConnectionService.IService service);

        void getMessagesForRefresh();

        void getMessagesForLoadMore();

    }

    interface Model {
        void setRemoteParams(RoosterConnectionService.IService service);

        void onCreate();

        void onDestroy();

        List<DeviceBean> getPairedSmartAPList();

        void getHomeHistoryEventMessages(boolean isLoadMore);

        interface ICallback {
            void onGetHistoryEventData(List<DesApHistoryEntity> historyEntityList
                    , Map<String, Exception> exceptionMap);

            /**
             * Reports an unpair by device id only, without a DeviceBean.
             */
            void onUnpairDevice(final String deviceId);
        }
    }

}
