/*
 * Declares the three-layer contract for device firmware upgrades. A View shows firmware lists,
 * release notes and errors, a Presenter takes user requests, and a Model reports results back
 * through its nested ICallback. Presenter and Model declare matching request methods
 * (setRemoteParams, getDevices, queryFirmwareList, upgradeFirmware, queryUpgradeProgress,
 * queryFirmwareNotes), each built around ACUpgradeEntity items. The Model adds onCreate and
 * onDestroy lifecycle hooks and loadProgressCache. Most callback methods pair a result with an
 * Exception and an isSuccess flag, so one method covers both outcomes.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.sdk.bean.ACReleaseNodesBean;
import com.zenrevo.welcome.sdk.bean.ACUpdateFirmwareBean;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;
import java.util.Map;

public interface ACUpgradeContract {

    interface View {
        void handleFirmwareList(List<ACUpgradeEntity> deviceUpgrades);

        void handleError(String error);

        void handleFirmwareNotes(ACUpgradeEntity deviceUpgrade,
                                          ACReleaseNodesBean success);

        boolean isViewDestroyed();
    }

    interface Presenter {
        void setRemoteParams(RoosterConnectionService.IService service);

        void getDevices();

        void queryFirmwareList(String version);

        void upgradeFirmware(ACUpgradeEntity deviceUpgrade);

        void queryUpgradeProgress(ACUpgradeEntity device);

        void queryFirmwareNotes(ACUpgradeEntity device);

        void release();
    }

    interface Model {
        void setRemoteParams(RoosterConnectionService.IService service);

        void getDevices();

        void onCreate();

        void onDestroy();

        /**
         * Unlike the Presenter version, this also takes loadNextPage, so the paging choice is part
         * of the Model call.
         */
        void queryFirmwareList(String version, boolean loadNextPage);

        void upgradeFirmware(ACUpgradeEntity deviceUpgrade);

        void queryUpgradeProgress(ACUpgradeEntity device);

        void queryFirmwareNotes(ACUpgradeEntity device);

        void loadProgressCache(List<ACUpgradeEntity> deviceUpgrades);

        interface ICallback {
            /**
             * Carries the whole list together with exceptions mapped by String key, rather than a
             * single Exception, so errors can sit next to the entries that came back.
             */
            void onFirmwareVersionList(List<ACUpgradeEntity> deviceUpgrades,
                                              Map<String, Exception> exceptionMap);

            void onLoadCacheProgress(List<ACUpgradeEntity> deviceUpgrades);

            void onUpgradeFirmware(ACUpgradeEntity deviceUpgrade,
                                                List<ACUpdateFirmwareBean> responseBeans,
                                                Exception e,
                                                boolean isSuccess);

            void onFirmwareNotes(ACUpgradeEntity deviceUpgrade,
                                          ACReleaseNodesBean releaseNodesBean,
                                          Exception e,
                                          boolean isSuccess);

            void onFirmwareProgress(ACUpgradeEntity deviceUpgrade
                    , Exception e, boolean isSuccess);

            /**
             * The only callback that is keyed by a jid String rather than by an ACUpgradeEntity.
             */
            void onReceiveUnpair(String jid);
        }
    }
}
