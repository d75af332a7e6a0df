/*
 * Runs the gateway network-settings actions. forgetGateway and pair each show a progress message
 * taken from a string resource looked up by name, then call NetworkSettingModel with a listener.
 * Each listener handles only its own operation's outcomes and leaves the other operation's methods
 * empty. Every handled outcome is posted to mHandler, skipped if the view is destroyed, and
 * otherwise hides the progress before reporting. onDestroy clears pending posts and nulls the
 * handler, so later outcomes are dropped.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.os.Handler;

import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.sdk.interfaceView.NetworkSettingsView;
import com.zenrevo.welcome.sdk.listener.NetworkSettingListener;
import com.zenrevo.welcome.sdk.model.NetworkSettingModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;

import org.linphone.abb.AbbResponse;

public class NetworkSettingsPresenter {
    private NetworkSettingsView mNetworkSettingsView;
    NetworkSettingModel networkSettingModel;
    private Context mContext;
    /**
     * Bound to the Looper of the constructing thread; onDestroy sets it to null, so every use
     * first copies it into a local and checks for null.
     */
    private Handler mHandler = new Handler();
    public NetworkSettingsPresenter(NetworkSettingsView networkSettingsView) {
        mNetworkSettingsView=networkSettingsView;
        networkSettingModel = new NetworkSettingModel();
    }

    public void forgetGateway (final GatewayItem clicked) {
        String forgeting = "toast_remove_pairing_ing";
        // The resource id is resolved at runtime from its name through CommonUtils, and the text
        // is read from the global context.
        forgeting = GlobalIpHelper.getInstance().getContext().getString(
                CommonUtils.getStringResID(forgeting));
        mNetworkSettingsView.showProgress(forgeting);
        networkSettingModel.forgetGateway(clicked, new NetworkSettingListener() {
            @Override
            public void forgetGatewaySuccess(final AbbResponse abbReponse) {
                // Copying the field once means the null check and the post use the same reference,
                // even if onDestroy clears the field between them.
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            // Hands back the gateway item that was passed in, not the server
                            // response.
                            mNetworkSettingsView.forgetGatewaySuccess(clicked);
                        }
                    });
                }

            }

            @Override
            public void forgetGatewayFailed(final AbbResponse abbResponse) {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            // On failure the server response is passed on, unlike the success
                            // path.
                            mNetworkSettingsView.forgetGatewayFailed(abbResponse);
                        }
                    });
                }
            }

            @Override
            public void forgetOnError() {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            // Transport errors reach the view with no detail.
                            mNetworkSettingsView.showError();
                        }
                    });
                }
            }

            // This listener serves only forgetGateway, so the pairing outcomes are left empty and
            // ignored here.
            @Override
            public void sendPairSuccess(String response) {

            }

            @Override
            public void sendPairFailed(String response) {

            }

            @Override
            public void sendPaironTimeout() {

            }

            @Override
            public void sendPairononError() {

            }


        });
    }


    /**
     * After onDestroy, this still shows the progress message, but the outcome is dropped because
     * the handler is null, so hideProgress is never called.
     */
    public void pair (final GatewayItem clicked) {
        String sending = GlobalIpHelper.getInstance().getContext().getString(
                CommonUtils.getStringResID("send_pairing_request"));
        mNetworkSettingsView.showProgress(sending);
        networkSettingModel.pair(clicked, new NetworkSettingListener() {
            @Override
            public void sendPairSuccess(final String response) {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            // The response text is not forwarded; the view gets only the gateway
                            // item.
                            mNetworkSettingsView.sendPairSuccess(clicked);
                        }
                    });
                }
            }

            @Override
            public void sendPairFailed(String response) {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            // The failure response string is also dropped in favour of the gateway
                            // item.
                            mNetworkSettingsView.sendPairFailed(clicked);
                        }
                    });
                }
            }

            @Override
            public void sendPaironTimeout() {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            mNetworkSettingsView.sendPaironTimeout();
                        }
                    });
                }
            }

            @Override
            public void sendPairononError() {
                final Handler handler = NetworkSettingsPresenter.this.mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNetworkSettingsView.isViewDestroyed()) {
                                return;
                            }
                            mNetworkSettingsView.hideProgress();
                            mNetworkSettingsView.sendPairononError();
                        }
                    });
                }
            }

            // Forget outcomes are ignored on the pairing listener.
            @Override
            public void forgetGatewaySuccess(AbbResponse abbReponse) {

            }

            @Override
            public void forgetGatewayFailed(AbbResponse abbResponse) {

            }

            @Override
            public void forgetOnError() {

            }

        });
    }

    public void onDestroy(){
        // Passing null removes every pending runnable, so no queued outcome reaches the view after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
