/*
 * Declares the contract for managing temporary users and device-sharing invitations. The Presenter
 * takes an alias, access code, start and end dates as longs, mobile and email. The Model's
 * createUser and updateUser take name, displayName, the dates, mobile, email and an int userType.
 * Both layers set serial numbers separately through setSerialNumber and setWipApSerialNumber. Most
 * ICallback results carry an isSuccess flag, and the View receives outcomes through its handle
 * methods.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CreateUserResponse;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfo;

import java.util.List;

public interface IUserContract {

    interface View {
        void updateUserList(List<UserInfo> users);

        /**
         * Carries the userId back with the result, so the View can match it to the removal it
         * started.
         */
        void handleRemoveUserResult(String userId, boolean isSuccess);

        void handleFindUserResult(boolean isSuccess);

        void handleUpdateUserResult(boolean isSuccess);

        /**
         * Receives an int resultCode, whereas ICallback.onCreateUser gives a CreateUserResponse
         * with isSuccess.
         */
        void handleCreateUserResult(int resultCode);

        void handleSharingResult(DeviceSharingInvitationResponse response, boolean isSuccess);

        void handleReceiveUnpair();

        boolean isViewDestroyed();
    }

    interface Presenter {
        void setRemoteParams(RoosterConnectionService.IService service);

        void setSerialNumber(String sn);

        void setWipApSerialNumber(String wipSerialNumber);

        void searchTemporaryUser();

        void createTemporaryUser(String alias, String accessCode, long startDate, long endDate, String mobile, String email);

        void updateUserInfo(UserInfo userInfo);

        void updateTemporaryUser(String alias, String accessCode, long startDate, long endDate, String mobile, String email);

        void removeTemporaryUser(String userId);

        void addSupportedUserType(int type);

        void sharingInvitation(String accountKey, String deviceId);

        /**
         * Sends profile and address fields next to accountKey and deviceId. The Model declares the
         * same signature and adds getResultForSharingInvitation, which also takes a sharingCode.
         */
        void verifySharingInvitationByContent(String deviceId, String firstName, String lastName,
                                                              String accountKey, String alliesEmail, String alliesPhone, String streetAddress, String city,String state,
                                              String postalCode, String country);
    }

    interface Model {
        void onStart();

        void onStop();

        void searchUser();

        void createUser(String name, String displayName, long startDt, long endDt, String mobile, String email, int userType);

        void removeUser(String userId);

        void updateUser(String name, String displayName, long startDt, long endDt, String mobile, String email, int userType);

        void setRemoteParams(RoosterConnectionService.IService service);

        void setSerialNumber(String sn);

        void setWipApSerialNumber(String serialNumber);

        void sharingInvitation(String accountKey, String deviceId);

        void verifySharingInvitationByContent(String deviceId, String firstName, String lastName,
                                              String accountKey, String alliesEmail, String alliesPhone, String streetAddress, String city,String state,
                                              String postalCode, String country);

        void getResultForSharingInvitation(String accountKey, String deviceId, String sharingCode);

        interface ICallback {
            void onFindUser(List<UserInfo> userInfoList, boolean isSuccess);

            void onRemoveUser(String userId, boolean isSuccess);

            void onUpdateUser(boolean isSuccess);

            void onCreateUser(CreateUserResponse response, boolean isSuccess);

            void onSharingInvitation(DeviceSharingInvitationResponse response, boolean isSuccess);

            /**
             * Takes no arguments, unlike the device-id form in IDeviceHistoryEventContract and the
             * jid form in ACUpgradeContract.
             */
            void onReceiveUnpair();
        }
    }
}
