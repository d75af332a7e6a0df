/*
 * Declares the View, Presenter and Model contract for pairing a device through a gateway. The
 * Presenter takes credentials and connection details, the Model reports outcomes through its
 * ICallback, and the View receives them through its handle methods. Unlike most contracts here,
 * this Model uses onStart and onStop rather than onCreate and onDestroy.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;

public interface GWPairACContract {

    interface View {
        void handleGetJidResult(String jid, boolean success);

        void handleBindDeviceResult(String deviceId, String jid);

        void handleReceiveGetAllResult();

        void handleReceiveUserOutOfDateResult();

        boolean isDestroy();
    }

    interface Presenter {
        void getJid(String userName, String password);

        /**
         * Takes spi, port and isSecure alongside the credentials, while the Model declares no bind
         * method of its own, only addDevice.
         */
        void bindLocalDevice(String spi,
                             int port,
                             boolean isSecure,
                             String userName,
                             String password);

        void setGatewayDevice(DeviceBean gwDevice);
    }

    interface Model {
        void onStart();

        void onStop();

        void getJid(String userName,
                    String password);

        void addDevice(DeviceBean device);

        void postLoginSuccessEvent(DeviceBean gwDevice);

        interface ICallback {
            void onGetJidResult(ACDedicateUserBean acDedicateUserBean,
                                boolean isSuccess);

            void onDeviceBound(String msg,
                               String jid);

            void onReceiveGetAll(String jid);

            void onReceiveUserOutOfDate(String deviceId);
        }
    }
}
