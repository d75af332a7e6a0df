package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.contract.IUserContract;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.CreateUserResponse;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;
import com.zenrevo.welcome.xmpp.resp.SetOrRemoveUserResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfo;
import com.zenrevo.welcome.xmpp.resp.UserInfoResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users of one lock (serial number) behind one smart AP (wipap serial number): reads, creates,
 * changes and removes them on the smart AP, and shares the device. Every answer reaches the
 * callback on the main thread.
 */
public class UserModel extends BaseModel implements IUserContract.Model {
    private IUserContract.Model.ICallback mCallback;
    private String mSerialNumber;
    private String mWipApSerialNumber;

    public UserModel(IUserContract.Model.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void setSerialNumber(String sn) {
        mSerialNumber = sn;
    }

    @Override
    public void setWipApSerialNumber(String serialNumber) {
        mWipApSerialNumber = serialNumber;
    }

    @Override
    public void searchUser() {
        ACXMPPSender.getUserInfo(mXMPPService, mSerialNumber, mWipApSerialNumber, new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                BaseIQResponse<UserInfoResponse> resp = parse(response, new TypeToken<BaseIQResponse<UserInfoResponse>>() {
                }.getType());
                final boolean ok = resp != null && resp.getResult() == 0 && resp.getData() != null;
                final List<UserInfo> users = new ArrayList<>();
                if (ok && resp.getData().getUserinfos() != null) {
                    users.addAll(resp.getData().getUserinfos());
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFindUser(users, ok);
                    }
                });
            }

            @Override
            public void onException(Exception exception) {
                LogUtil.e(TAG, "searchUser " + exception);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFindUser(new ArrayList<UserInfo>(), false);
                    }
                });
            }
        });
    }

    @Override
    public void createUser(String name, String displayName, long startDt, long endDt, String mobile, String email, int userType) {
        // the presenter hands (username, password, from, to, last name, first name, role)
        ACXMPPSender.createUser(mXMPPService, startDt, endDt, name, userType, email, mobile, displayName,
                mSerialNumber, mWipApSerialNumber, new IQResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        final BaseIQResponse<CreateUserResponse> resp = parse(response, new TypeToken<BaseIQResponse<CreateUserResponse>>() {
                        }.getType());
                        final boolean ok = resp != null && resp.getResult() == 0 && resp.getData() != null;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onCreateUser(ok ? resp.getData() : null, ok);
                            }
                        });
                    }

                    @Override
                    public void onException(Exception exception) {
                        LogUtil.e(TAG, "createUser " + exception);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onCreateUser(null, false);
                            }
                        });
                    }
                });
    }

    @Override
    public void updateUser(String name, String displayName, long startDt, long endDt, String mobile, String email, int userType) {
        ACXMPPSender.setUser(mXMPPService, startDt, endDt, name, userType, email, mobile, displayName,
                mWipApSerialNumber, new IQResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        final boolean ok = isDone(response);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onUpdateUser(ok);
                            }
                        });
                    }

                    @Override
                    public void onException(Exception exception) {
                        LogUtil.e(TAG, "updateUser " + exception);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onUpdateUser(false);
                            }
                        });
                    }
                });
    }

    @Override
    public void removeUser(final String userId) {
        ACXMPPSender.removeUser(mXMPPService, userId, mWipApSerialNumber, new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                final boolean ok = isDone(response);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onRemoveUser(userId, ok);
                    }
                });
            }

            @Override
            public void onException(Exception exception) {
                LogUtil.e(TAG, "removeUser " + exception);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onRemoveUser(userId, false);
                    }
                });
            }
        });
    }

    @Override
    public void sharingInvitation(String accountKey, String deviceId) {
        // the screen hands the user's name and the e-mail address to invite
        ACXMPPSender.deviceSharingInvitation(mXMPPService, accountKey, deviceId, mSerialNumber, mWipApSerialNumber, new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                final BaseIQResponse<DeviceSharingInvitationResponse> resp = parse(response, new TypeToken<BaseIQResponse<DeviceSharingInvitationResponse>>() {
                }.getType());
                final boolean ok = resp != null && resp.getResult() == 0;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSharingInvitation(resp == null ? null : resp.getData(), ok);
                    }
                });
            }

            @Override
            public void onException(Exception exception) {
                LogUtil.e(TAG, "sharingInvitation " + exception);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSharingInvitation(null, false);
                    }
                });
            }
        });
    }

    /**
     * The arguments come as the QR-code screen hands them: session id, token, access point public
     * key, own private key, own certificate, QR timestamp, own portal uuid, the code the user
     * typed, own friendly name, cloud account, access point id.
     */
    @Override
    public void verifySharingInvitationByContent(String sessionId, String token, String accessPointPublicKey,
                                                 String clientPrivateKey, String clientCertificate, String timestamp,
                                                 String clientUuid, String secondFactor, String friendlyName,
                                                 String cloudAccount, final String accessPointId) {
        String myJid = mXMPPService == null ? null : mXMPPService.getMyFullJid(Constant.XMPP_SERVER);
        HttpsManager.verifySharingInvitation(secondFactor, timestamp, clientUuid, clientCertificate, friendlyName,
                myJid, cloudAccount, accessPointPublicKey, sessionId, token, clientPrivateKey, new HttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "verifySharingInvitation response " + response);
                        getResultForSharingInvitation(clientUuid, accessPointId, clientPrivateKey);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.e(TAG, "verifySharingInvitation " + exception);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onSharingInvitation(null, false);
                            }
                        });
                    }
                });
    }

    @Override
    public void getResultForSharingInvitation(String accountKey, String deviceId, String sharingCode) {
        // (own identity, access point, own private key)
        HttpsManager.getResultForSharingInvitation(accountKey, deviceId, sharingCode, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "getResultForSharingInvitation response " + response);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSharingInvitation(null, true);
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.e(TAG, "getResultForSharingInvitation " + exception);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSharingInvitation(null, false);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        if (!event.isPaired && event.wipapSn != null && event.wipapSn.equals(mWipApSerialNumber)) {
            mCallback.onReceiveUnpair();
        }
    }

    private boolean isDone(String response) {
        BaseIQResponse<SetOrRemoveUserResponse> resp = parse(response, new TypeToken<BaseIQResponse<SetOrRemoveUserResponse>>() {
        }.getType());
        return resp != null && resp.getResult() == 0 && (resp.getData() == null || resp.getData().getResult() == 0);
    }

    private <T> T parse(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "parse " + e);
            return null;
        }
    }

    private void onMain(Runnable runnable) {
        JobExecutor.getInstance().mainThread().execute(runnable);
    }
}
