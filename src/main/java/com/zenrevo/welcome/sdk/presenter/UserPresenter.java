/*
 * Keeps the list of temporary users for one device, forwarding each request to a UserModel and
 * applying the model's asynchronous replies to a local list before pushing it to the view. Search
 * results are kept only when their role id is among the types added through addSupportedUserType,
 * and they are then sorted newest first. A create or update first builds a pending UserInfo from
 * the arguments. The matching callback inserts that user, or swaps it in by username, once the
 * model reports success. Every callback returns early when the view is null or destroyed, so
 * replies that arrive after teardown change nothing.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.contract.IUserContract;
import com.zenrevo.welcome.sdk.model.UserModel;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CreateUserResponse;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfo;
import com.zenrevo.welcome.xmpp.resp.UserInfo.TimersBean;
import com.zenrevo.welcome.xmpp.resp.UserInfo.TimersBean.DatesBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserPresenter extends BasePresenter implements IUserContract.Presenter {

    /**
     * Result codes passed to handleCreateUserResult. CREATE_USER_FAILURE is the default when a
     * reply carries neither a positive uid nor the exists error number.
     */
    public static final int CREATE_USER_SUCCESS = 0;
    public static final int CREATE_USER_FAILURE = 1;
    public static final int CREATE_USER_EXIST = 2;
    protected String TAG = this.getClass().getSimpleName();
    private IUserContract.Model mModel;
    private IUserContract.View mView;
    /**
     * Users shown in the view. onFindUser fills it, onCreateUser grows it, updateUserInfo edits it
     * in place and onRemoveUser prunes it.
     */
    private List<UserInfo> mUserList = new ArrayList<>();
    /**
     * Scratch list reused by onRemoveUser to collect matches, so they are removed after the loop
     * instead of while mUserList is being iterated.
     */
    private List<UserInfo> mDeleteList = new ArrayList<>();
    /**
     * Role ids accepted by filter. While this list is empty every search result is dropped, so
     * types must be added before searchTemporaryUser replies arrive.
     */
    private List<Integer> mSupportedDeviceTypes = new ArrayList<>();
    private IUserContract.Model.ICallback mCallback = new IUserContract.Model.ICallback() {
        @Override
        public void onFindUser(List<UserInfo> userList, boolean success) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            // On failure the previous list stays as it was, and only the result flag reaches the
            // view.
            if (success) {
                mUserList.clear();
                for (UserInfo user : userList) {
                    if (filter(user)) {
                        mUserList.add(user);
                    }
                }
                updateUserList();
            }

            mView.handleFindUserResult(success);
        }

        @Override
        public void onCreateUser(CreateUserResponse resp, boolean success) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            // With no pending user there is nothing to insert, so the reply is ignored and the
            // view is not told.
            if (mTempUserInfo == null) {
                return;
            }
            int result = CREATE_USER_FAILURE;
            if (success) {
                // A positive uid marks success. The pending user goes to the front, which matches
                // the newest-first order from sortUserList, so no full re-sort is needed.
                if (resp.getUid() > 0) {
                    result = CREATE_USER_SUCCESS;
                    mUserList.add(0, mTempUserInfo);
                    mView.updateUserList(mUserList);
                } else if (resp.getErr_no() == Constant.SmartApResult.CREATE_USER_EXIST) {
                    result = CREATE_USER_EXIST;
                }
            }
            mView.handleCreateUserResult(result);
        }

        @Override
        public void onUpdateUser(boolean success) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            if (mTempUserInfo == null) {
                return;
            }
            if (success) {
                // The pending user replaces the entry with the same username and keeps that
                // entry's position in the list.
                updateUserInfo(mTempUserInfo);
            }
            mView.handleUpdateUserResult(success);
        }

        @Override
        public void onRemoveUser(String username, boolean success) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            // Every entry whose username matches is collected, so duplicates by name are all
            // removed at once.
            mDeleteList.clear();
            for (UserInfo user : mUserList) {
                if (user.getUsername().equals(username)) {
                    mDeleteList.add(user);
                }
            }
            mUserList.removeAll(mDeleteList);
            mView.updateUserList(mUserList);
            mView.handleRemoveUserResult(username, success);
        }

        @Override
        public void onSharingInvitation(DeviceSharingInvitationResponse response, boolean success) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            mView.handleSharingResult(response, success);
        }

        @Override
        public void onReceiveUnpair() {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            mView.handleReceiveUnpair();
        }
    };
    /**
     * Pending user built by createTempUser for the latest create or update request. onCreateUser
     * and onUpdateUser read it, and the next request overwrites it, so overlapping requests share
     * one value.
     */
    private UserInfo mTempUserInfo;

    public UserPresenter(IUserContract.View view, Context context) {
        super(context);
        // The model receives the callback at construction, so all of its replies flow into the
        // handlers above.
        mModel = new UserModel(mCallback);
        mView = view;
    }

    private void updateUserList() {
        sortUserList();
        mView.updateUserList(mUserList);
    }

    private void sortUserList() {
        Collections.sort(mUserList, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo userInfo, UserInfo other) {
                // Sorts newest first by createtime. Returning only the sign avoids narrowing the
                // long difference to int. Example: other = 200 and userInfo = 100 give rc = 100, so 1
                // is returned and userInfo sorts after other.
                long rc = other.getCreatetime() - userInfo.getCreatetime();
                if (rc > 0) {
                    return 1;
                } else if (rc < 0) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Linear scan over the supported types that returns true on the first role id match and false
     * when nothing matches, including when the list is empty.
     */
    private boolean filter(UserInfo user) {
        for (int type : mSupportedDeviceTypes) {
            if (user.getRoleId() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        mModel.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mModel.onStop();
        super.onStop();
    }

    @Override
    public void setRemoteParams(RoosterConnectionService.IService mService) {
        mModel.setRemoteParams(mService);
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        mModel.setSerialNumber(serialNumber);
    }

    @Override
    public void setWipApSerialNumber(String wipApSerialNumber) {
        mModel.setWipApSerialNumber(wipApSerialNumber);
    }

    @Override
    public void updateUserInfo(UserInfo user) {
        // Does nothing when the list is empty, when user is null, or when no username matches.
        if (mUserList.isEmpty()) {
            return;
        }

        if (user == null) {
            return;
        }
        // Stays -1 when no username matches. Only the first match is replaced.
        int position = -1;
        for (int i = 0; i < mUserList.size(); i++) {
            UserInfo user_ = mUserList.get(i);
            if (user_.getUsername().equals(user.getUsername())) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return;
        }
        // Removing and then adding at the same index swaps the entry without changing the order of
        // the others.
        mUserList.remove(position);
        mUserList.add(position, user);
        mView.updateUserList(mUserList);
    }

    @Override
    public void searchTemporaryUser() {
        mModel.searchUser();
    }

    @Override
    public void createTemporaryUser(String username, String password, long startTime, long endTime,
                                    String firstName, String lastName) {
        // The pending user is set before the request goes out, so it exists when onCreateUser
        // runs. The pending user and the request both use role id 4.
        createTempUser(username, password, startTime, endTime, firstName, lastName);
        mModel.createUser(username, password, startTime, endTime, firstName, lastName,
                4);
    }

    @Override
    public void updateTemporaryUser(String username, String password, long startTime, long endTime,
                                    String firstName, String lastName) {
        // An update reuses the same pending-user path, and onUpdateUser then swaps it into the
        // list by username.
        createTempUser(username, password, startTime, endTime, firstName, lastName);
        mModel.updateUser(username, password, startTime, endTime, firstName, lastName,
                4);
    }

    private void createTempUser(String username, String password, long startTime, long endTime,
                                String firstName, String lastName) {
        mTempUserInfo = new UserInfo();
        mTempUserInfo.setUsername(username);
        mTempUserInfo.setPassword(password);
        mTempUserInfo.setLastName(firstName);
        mTempUserInfo.setFirstName(lastName);
        mTempUserInfo.setRoleId(4);
        // A timer is attached only when both bounds are non-zero. For example, start 0 with end
        // 5000 leaves the user without timers. With both bounds set, the user gets one TimersBean
        // holding one DatesBean of type timestamp that runs from start to end.
        if (startTime != 0 && endTime != 0) {
            DatesBean date = new DatesBean();
            date.setFrom(startTime);
            date.setTo(endTime);
            date.setType("timestamp");

            List<DatesBean> dates = new ArrayList<>();
            dates.add(date);

            TimersBean timer = new TimersBean();
            timer.setDates(dates);

            List<TimersBean> timers = new ArrayList<>();
            timers.add(timer);

            mTempUserInfo.setTimers(timers);
        }
    }

    @Override
    public void removeTemporaryUser(String username) {
        mModel.removeUser(username);
    }

    @Override
    public void sharingInvitation(String type, String deviceName) {
        mModel.sharingInvitation(type, deviceName);
    }

    @Override
    public void verifySharingInvitationByContent(String mJid, String mRemoteSerialNumber,
                                                 String mRemoteDeviceName, String mDeviceId,
                                                 String mDeviceType, String mCommand,
                                                 String mRemotePortaluuid, String mPortalUuid,
                                                 String mInviterId, String mSocEPortalFeatureversion,
                                                 String mSocEClientIdentifier) {
        mModel.verifySharingInvitationByContent(mJid, mRemoteSerialNumber, mRemoteDeviceName,
                mDeviceId, mDeviceType, mCommand, mRemotePortaluuid, mPortalUuid, mInviterId,
                mSocEPortalFeatureversion, mSocEClientIdentifier);
    }

    @Override
    public void addSupportedUserType(int type) {
        // Duplicates are kept. They do not change what filter returns.
        mSupportedDeviceTypes.add(type);
    }
}
