/*
 * Declares the contract for discovering, binding and unbinding devices, both local and remote.
 * Presenter and Model both take setRemoteParams with a service, host, resource, user name,
 * password and sn, and both declare bindRemoteDevice, unbindDevice and forceUnbindRemoteDevice.
 * The Model also exposes local, remote and remote-paired device lists. Results return through
 * ICallback (discovery, bound, unbound, find-client, jid result, network change), and the View
 * takes a refreshed device list or boolean results.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;

import java.util.List;

public interface IDeviceMgrContract {
    interface View {
        void updateDeviceList(List<DeviceBean> devices);

        void handleFindClientResult(String spi, int port);

        void handleBindDeviceResult(boolean isSuccess);

        /**
         * Carries the same isLocalErr flag as ICallback.onDeviceUnbound.
         */
        void handleUnbindDeviceResult(DeviceBean device, boolean isSuccess, boolean isLocalErr);

        boolean isViewDestroyed();
    }

    interface Presenter {
        void setRemoteParams(RoosterConnectionService.IService service, String host, String resource, String userName, String password, String sn);

        void reconnectServerXmpp();

        void searchDevice(List<DeviceBean> list);

        void bindRemoteDevice(DeviceBean device);

        void unbindDevice(DeviceBean device);

        void unbindDeviceFromPortalDetele(DeviceBean device);

        void forceUnbindRemoteDevice(String jid, boolean removeLocal);

        void addSupportedDeviceType(String type);

        void searchLocalAndRemotePairedDevice();

        void updateDevice(DeviceBean device);
    }

    interface Model {
        void onCreate();

        void onDestroy();

        List<DeviceBean> getLocalDeviceList();

        List<DeviceBean> getRemoteDeviceList();

        List<DeviceBean> getRemotePairedDeviceList();

        void search();

        void bindRemoteDevice(DeviceBean device);

        /**
         * Takes isResetLocalConfig, which the Presenter's unbindDevice lacks; the Presenter
         * instead has a separate unbindDeviceFromPortalDetele entry.
         */
        void unbindDevice(DeviceBean device, boolean isResetLocalConfig);

        void forceUnbindRemoteDevice(String jid, boolean removeLocal);

        void setRemoteParams(RoosterConnectionService.IService service, String host, String resource, String userName, String password, String sn);

        void disconnectLocalXmpp(String jid);

        void updateRemoteDeviceStatus(String jid, int originType, String spi, String version);

        void removeDeviceAfterRemoteUnpaired(String deviceId);

        interface ICallback {
            void onDiscovery(DeviceBean device);

            void onDeviceUnbound(DeviceBean device, boolean isSuccess, boolean isLocalErr);

            /**
             * Passes both the requested device and the boundDevice that results, plus an isQuiet
             * flag next to isSuccess.
             */
            void onDeviceBound(DeviceBean device, DeviceBean boundDevice, boolean isSuccess, boolean isQuiet);

            void onFindClient(RequestRemotePairingResponse response, DeviceBean deviceBean);

            void onFindNewDevice(DeviceBean newDevice);

            void onGetJidResult(DeviceBean deviceBean, ACDedicateUserBean acDedicateUserBean, boolean isSuccess);

            void onNetworkChanged(NetworkEvent event);
        }
    }
}
