/*
 * Drives pairing and unpairing of gateway items for a panel list screen. Each action shows a
 * localised progress message and calls PanelPanelListModel with a NetworkSettingListener. Each
 * listener implements only the callbacks that belong to its action and leaves the rest empty.
 * Results are posted to mHandler, so every view call runs on the thread that built the presenter,
 * and each posted task first checks that the view still exists. After onDestroy the handler is
 * null, so callbacks that arrive later post nothing.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.os.Handler;

import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.sdk.interfaceView.PanelPanelListView;
import com.zenrevo.welcome.sdk.listener.NetworkSettingListener;
import com.zenrevo.welcome.sdk.model.PanelPanelListModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;

import org.linphone.abb.AbbDiscoveryPayload;
import org.linphone.abb.AbbResponse;

public class PanelPanelListPresenter {
    private Context mContext;
    private PanelPanelListView mNetworkSettingsView;
    PanelPanelListModel networkSettingModel;
    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so that thread
     * must have one. The field is set to null in onDestroy.
     */
    private Handler mHandler = new Handler();

    public PanelPanelListPresenter(PanelPanelListView view) {

        this.mNetworkSettingsView = view;
        networkSettingModel = new PanelPanelListModel();
    }

    public void forgetGateway(final GatewayItem clicked) {
        // The string resource ID is looked up by name and resolved with the context held by
        // GlobalIpHelper. The mContext field is not used for this.
        String msg = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_remove_pairing_ing"));
        mNetworkSettingsView.showProgress(msg);
        // Only the forget* callbacks carry a result for this request; the send* callbacks stay
        // empty.
        networkSettingModel.forgetGateway(clicked, new NetworkSettingListener() {
            @Override
            public void sendPairSuccess(String result) {

            }

            @Override
            public void sendPairFailed(String msg) {

            }

            @Override
            public void sendPaironTimeout() {

            }

            @Override
            public void sendPairononError() {

            }

            @Override
            public void forgetGatewaySuccess(final AbbResponse response) {
                // Reading the field once into a local means the null check and the post use the
                // same handler, even if onDestroy clears the field between them.
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view can be destroyed between the post and the run, so this
                            // check repeats inside the task.
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            // The view receives the item that was tapped, not the response.
                            mNetworkSettingsView.forgetGatewaySuccess(clicked);
                        }
                    });
            }

            @Override
            public void forgetGatewayFailed(final AbbResponse resp) {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            mNetworkSettingsView.forgetGatewayFailed(resp);
                        }
                    });
            }

            @Override
            public void forgetOnError() {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            // The error path hides the progress and shows a generic error with no
                            // details.
                            mNetworkSettingsView.showError();
                        }
                    });
            }
        });
    }

    public void pair(final GatewayItem clicked) {
        String msg = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("send_pairing_request"));
        mNetworkSettingsView.showProgress(msg);
        // Only the send* callbacks carry a result for pairing; the forget* callbacks stay empty.
        networkSettingModel.pair(clicked, new NetworkSettingListener() {
            @Override
            public void sendPairSuccess(final String result) {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            // A welcome panel keeps the progress shown after pairing
                            if (!clicked.clientType.equalsIgnoreCase(AbbDiscoveryPayload.ClientType_Welcome_Panel)) {
                                mNetworkSettingsView.hideProgress();
                            }
                            mNetworkSettingsView.sendPairSuccess(clicked);
                        }
                    });
            }

            @Override
            public void sendPairFailed(String msg) {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            // The model's failure text is discarded, and the view receives only
                            // the item.
                            mNetworkSettingsView.sendPairFailed(clicked);
                        }
                    });
            }

            @Override
            public void sendPaironTimeout() {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            // A timeout and an error each reach their own view method, so the
                            // screen can tell them apart.
                            mNetworkSettingsView.sendPaironTimeout();
                        }
                    });

            }

            @Override
            public void sendPairononError() {
                final Handler handler = mHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) return;
                            mNetworkSettingsView.hideProgress();
                            mNetworkSettingsView.sendPairononError();
                        }
                    });
            }

            @Override
            public void forgetGatewaySuccess(AbbResponse result) {

            }

            @Override
            public void forgetGatewayFailed(AbbResponse msg) {

            }

            @Override
            public void forgetOnError() {

            }
        });
    }

    public void onDestroy() {
        // A null token removes every pending post, so no queued result reaches the view after this
        // point.
        mHandler.removeCallbacksAndMessages(null);
        // Model callbacks still running see null and skip posting. Calling this a second time
        // would dereference null.
        mHandler = null;
    }
}
