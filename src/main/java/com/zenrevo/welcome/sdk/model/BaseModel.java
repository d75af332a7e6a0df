package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the models that talk to the devices through the XMPP service. The life-cycle hooks
 * register the model on the EventBus (its @Subscribe methods receive the device answers) and
 * unregister it again.
 */
public class BaseModel {
    protected String TAG = getClass().getSimpleName();
    protected RoosterConnectionService.IService mXMPPService;
    protected String mValidationCode;
    protected String mCloudUserId;
    protected String mCloudUserName;
    protected String mPhoneUUID;
    protected String mPhoneName;

    public void onCreate() {
        register();
    }

    public void onStart() {
        register();
    }

    public void onStop() {
        unregister();
    }

    public void onDestroy() {
        unregister();
    }

    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setRemoteParams(RoosterConnectionService.IService service) {
        mXMPPService = service;
    }

    public void setRemoteParams(RoosterConnectionService.IService service, String validationCode,
                                String cloudUserId, String cloudUserName, String phoneUUID, String phoneName) {
        mXMPPService = service;
        mValidationCode = validationCode;
        mCloudUserId = cloudUserId;
        mCloudUserName = cloudUserName;
        mPhoneUUID = phoneUUID;
        mPhoneName = phoneName;
    }
}
