/*
 * Runs the gateway pairing flow for one gateway device: the caller stores the device with
 * setGatewayDevice, then getJid keeps the user name and password and asks the model for the
 * account that matches the device IP. The model answers through mCallback. A successful lookup
 * gives a jid, which is stored on the device and used to start RoosterConnectionService with a
 * "login" intent. The service's outcome comes back through onDeviceBound, filtered by gateway IP.
 * When the session is not temporary, the saved credentials are written to the device, which is
 * added through the model. setGatewayDevice must come before getJid, and every callback reads the
 * shared mGatewayDevice, mUserName, mPassword and isTemporary fields.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.GWPairACContract;
import com.zenrevo.welcome.sdk.model.GWPairACModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;

public class GWPairACPresenter extends BasePresenter implements GWPairACContract.Presenter {
    protected String TAG = getClass().getSimpleName();
    private GWPairACContract.View mView;
    private GWPairACContract.Model mModel;
    private Context mContext;
    private DeviceBean mGatewayDevice;

    private String mUserName;
    private String mPassword;
    /**
     * Overwritten by each bindLocalDevice call and read later in onDeviceBound to decide whether
     * the device is saved; the jid lookup path always sets it to false.
     */
    private boolean isTemporary;
    private String hostAddress;


    public GWPairACPresenter(GWPairACContract.View view, Context context) {
        super(context);
        this.mContext = context;
        // mCallback is a field initializer, so it has already been assigned by the time the
        // constructor body hands it to the model.
        this.mModel = new GWPairACModel(mCallback);
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The model is started before the base presenter and stopped before it in onStop.
        this.mModel.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        this.mModel.onStop();
        super.onStop();
    }

    @Override
    public void bindLocalDevice(String jid,int connectType,boolean isTemporary, String password, String host) {
        this.isTemporary = isTemporary;
        this.hostAddress = host;
        LogUtil.d(TAG, "bindLocalDevice start RoosterConnectionService");
        Intent service = new Intent(mContext, RoosterConnectionService.class);
        service.setAction("login");
        service.putExtra("jid", jid);
        service.putExtra("password", password);
        service.putExtra("host", host);
        service.putExtra("Connect_Type", connectType);
        mContext.startService(service);
    }

    @Override
    public void getJid(String userName, String password) {
        this.mUserName = userName;
        this.mPassword = password;
        // Needs setGatewayDevice to have been called first. The credentials are kept here because
        // the callback needs them both to log in and to save the device.
        this.mModel.getJid(mGatewayDevice.getIp(), userName);
    }

    @Override
    public void setGatewayDevice(DeviceBean device) {
        this.mGatewayDevice = device;
    }


    private GWPairACContract.Model.ICallback mCallback = new GWPairACContract.Model.ICallback() {
        @Override
        public void onGetJidResult(ACDedicateUserBean data, boolean result) {
            LogUtil.d(TAG, "onGetJidResult result:" + result);
            String jid = null;
            if (result) {
                // The user list is only read when result is true; on failure the code skips
                // straight to notifying the view with a null jid.
                List<ACDedicateUserBean.DataBean.UserinfosBean> userInfos = data.getData().getUserinfos();
                if (userInfos == null || userInfos.isEmpty()) {
                    if (mView != null && !mView.isDestroy()) {
                        mView.handleGetJidResult(null, result);
                    }
                    return;
                }
                // Only the first user entry is used, with a fixed domain suffix appended to its
                // jid.
                jid = data.getData().getUserinfos().get(0).getJid() + "@vendor.example";

                mGatewayDevice.setJid(jid);
                // Connect type 0 and non-temporary, so a later authenticated event for this IP
                // saves the device with the stored credentials.
                bindLocalDevice(jid,0,false,mPassword,mGatewayDevice.getIp());
            }
            if (mView != null && !mView.isDestroy()) {
                mView.handleGetJidResult(jid, result);
            }
        }

        @Override
        public void onDeviceBound(String ip, String result) {
            // Only this result string leads to saving the device; any other result goes straight
            // to the view.
            if ("com.zenrevo.welcome.uiauthenticated".equals(result)) {
                // Events for another IP, or events that arrive before a gateway is set, return
                // here without telling the view.
                if (mGatewayDevice == null || !TextUtils.equals(ip, mGatewayDevice.getIp())) {
                    LogUtil.w(TAG, "onDeviceBound RoosterConnectionService.UI_AUTHENTICATED not my event, ignore.");
                    return;
                }
                LogUtil.d(TAG, "onDeviceBound isTemporary:" + isTemporary);
                if (!isTemporary) {
                    mGatewayDevice.setUserName(mUserName);
                    mGatewayDevice.setUserPassword(mPassword);
                    mModel.addDevice(mGatewayDevice);
                    // The device is added to the model first, and only then is the login-success
                    // event posted for it.
                    mModel.postLoginSuccessEvent(mGatewayDevice);
                }
            }
            if (mView != null && !mView.isDestroy()) {
                mView.handleBindDeviceResult(result,ip);
            }
        }

        @Override
        public void onReceiveGetAll(String serialNo) {
            if (mView != null && !mView.isDestroy()) {
                // Messages for other serial numbers are dropped; the check runs only while the
                // view is alive.
                if (!mGatewayDevice.getSerialno().equals(serialNo)) {
                    return;
                }
                mView.handleReceiveGetAllResult();
            }

        }

        @Override
        public void onReceiveUserOutOfDate(String serialNo) {
            if (mView != null && !mView.isDestroy()) {
                if (!mGatewayDevice.getSerialno().equals(serialNo)) {
                    return;
                }
                mView.handleReceiveUserOutOfDateResult();
            }
        }

    };
}
