/*
 * Declares the contract for a door device screen. It covers dedicated-user and one-time-user
 * checks, timer programs, lock record timelines, lock mode changes, unlocking, history events and
 * a favourite flag. Presenter and Model declare most of these requests under the same names, and
 * ICallback carries the Model's results. The View's handlers use different types from the
 * callbacks. Timer programs arrive as nested TimerBean lists, but the View takes TimerProgramData
 * lists. History arrives as a GetMessagesResponse.MessagesBean, but the View takes
 * DesApHistoryEntity items.
 */
package com.zenrevo.welcome.sdk.contract;

import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.GetMessagesResponse;

import java.util.List;

public interface IDeviceTypeDoorContract {
    interface View {
        void handleDedicateUserResult(int errCode);

        void handleTimerProgramResult(List<List<TimerProgramData>> timerProgramDataList, boolean isSuccess);

        void handleLockRecordDateLineResult(List<String> timeLine, boolean isSuccess);

        void handleDeviceAttributeResult(int temperature, boolean isSuccess);

        boolean isViewDestroyed();

        void updateUnlockHistoryData(List<DesApHistoryEntity> historyList);

        void handleUnlockHistoryResult(boolean isSuccess);

        void handleReceiveUnpair();

        void updateIcon();
    }

    interface Presenter {
        void setRemoteParams(RoosterConnectionService.IService service);

        void getDedicateUser();

        void getTimerProgram();

        /**
         * The Presenter takes a month and year, whereas the Model's getRecordTimeLine takes start
         * and end Strings.
         */
        void getRecordTimeLine(int month, int year);

        ACDeviceEntity getDevice();

        void modifyLockMode(int modifyLockMode);

        void unLock();

        /**
         * The Presenter passes a resource String here, while the Model's getHistoryEvent takes a
         * lastMessageStamp instead.
         */
        void getHistoryEvent(int hisType, String resource);

        boolean getIsDeviceBindIPC();

        boolean isDeviceOnline();

        boolean isCurDeviceFavorate();

        void setIsFavorate(boolean isFavorate);

        void checkOneTimeUserCreated();
    }

    interface Model {
        void setRemoteParams(RoosterConnectionService.IService service);

        void onCreate();

        void onDestroy();

        void getDedicateUser();

        void getTimerProgram();

        void getRecordTimeLine(String start, String end);

        ACDeviceEntity getDevice();

        void modifyLockMode(int modifyLockMode);

        void unLock();

        void getHistoryEvent(int hisType, String lastMessageStamp);

        boolean getIsDeviceBindIPC();

        /**
         * Named getIsDeviceOnline on the Model but isDeviceOnline on the Presenter.
         */
        boolean getIsDeviceOnline();

        boolean isCurDeviceFavorate();

        void setIsFavorate(boolean isFavorate);

        void checkOneTimeUserCreated();

        interface ICallback {
            void onDedicateUser(int errorCode, boolean isSuccess);

            void onGetHistoryEventData(GetMessagesResponse.MessagesBean messagesBean, boolean isSuccess);

            void onTimerProgram(List<List<TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean>> timeProgram, boolean isSuccess);

            void onLockRecordDateLine(List<String> dateLine, boolean isSuccess);

            void onDeviceAttribute(int temperature, boolean isSuccess);

            void updateIcon();

            void onReceiveUnpair();
        }
    }
}
