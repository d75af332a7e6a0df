/*
 * Connects the door-detail screen to its model: the constructor creates an
 * AccessControlDetailModel and gives it a callback object, and the public methods mostly pass the
 * view's requests through to that model. Results come back through that callback. Each callback
 * does nothing once the view is null or destroyed. Otherwise it adjusts the data and calls the
 * matching handle or update method on the view. Timer entries are sorted and converted into view
 * data, and history entries are filled in with device names. onCreate and onDestroy pass the
 * lifecycle on to the model before the base presenter runs its own handling.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.sdk.contract.IDeviceTypeDoorContract;
import com.zenrevo.welcome.sdk.model.AccessControlDetailModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.GetMessagesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * function：门禁详情相关界面presenter
 */
public class AccessControlDetailPresenter extends BasePresenter implements IDeviceTypeDoorContract.Presenter {
    /**
     * Receives every result. Each callback below returns early when this is null or reports itself
     * destroyed, so model replies that arrive after the screen has closed are dropped.
     */
    private IDeviceTypeDoorContract.View mView;
    private IDeviceTypeDoorContract.Model mModel;
    /**
     * Handed to the model in the constructor. Each method repeats the null/destroyed guard and
     * then converts or fills in the model's data before calling the matching view method.
     */
    private IDeviceTypeDoorContract.Model.ICallback mModelCallback = new IDeviceTypeDoorContract.Model.ICallback() {
        @Override
        public void onTimerProgram(List<List<TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean>> timerBeanListList, boolean isSuc) {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            List<List<TimerProgramData>> list = null;
            // On failure the list stays null, so the view gets null together with isSuc false. On
            // success one converted list is built for each inner list, keeping the outer order;
            // for example, three inner lists give three TimerProgramData lists.
            if (isSuc){
                list = new ArrayList<>();
                for (List<TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean> oneDayTimerList : timerBeanListList){
                    list.add(convertTimerProgramData(oneDayTimerList));
                }
            }
            mView.handleTimerProgramResult(list, isSuc);
        }

        @Override
        public void onGetHistoryEventData(GetMessagesResponse.MessagesBean messagesBean, boolean isSuc) {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            if (isSuc){
                // Each history entry is filled in place with the display and wipap names that
                // ACDeviceManager returns for its sender's serial number. All entries get the
                // response's current IP as their host address.
                List<DesApHistoryEntity> historyEntities = messagesBean.getLists();
                for(DesApHistoryEntity entity : historyEntities){
                    String serialNumber = entity.getSenderdescription().getSerialNumber();
                    String displayName = ACDeviceManager.getInstance().getDisplayName(serialNumber);
                    String wipapName = ACDeviceManager.getInstance().getWipapName(serialNumber);
                    entity.setDisplayName(displayName);
                    entity.setWipapName(wipapName);
                    entity.setWipapHostAddress(messagesBean.getCurrent_ip());
                }
                mView.updateUnlockHistoryData(historyEntities);
            }
            // The result flag is reported on both success and failure, after the data update when
            // there was one.
            mView.handleUnlockHistoryResult(isSuc);
        }

        @Override
        public void updateIcon() {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            mView.updateIcon();
        }

        @Override
        public void onDedicateUser(int userType, boolean isSuc) {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            if (isSuc){
                // user types 1 and 2 map to 1, everything else to 2; failure maps to 0
                mView.handleDedicateUserResult(userType == 2 || userType == 1
                        ? 1 : 2);
            }else{
                mView.handleDedicateUserResult(0);
            }
        }

        @Override
        public void onLockRecordDateLine(List<String> list, boolean isSuc) {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            mView.handleLockRecordDateLineResult(list, isSuc);
        }

        @Override
        public void onDeviceAttribute(int newVersion, boolean isSuc) {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            mView.handleDeviceAttributeResult(newVersion, isSuc);
        }

        @Override
        public void onReceiveUnpair() {
            if (mView == null || mView.isViewDestroyed()){
                return;
            }
            mView.handleReceiveUnpair();
        }
    };

    public AccessControlDetailPresenter(final IDeviceTypeDoorContract.View view, final Context context) {
        super(context);
        mView = view;
        // The model keeps mModelCallback, so each model result that comes back through it passes
        // through the guarded methods above.
        mModel = new AccessControlDetailModel(mModelCallback);
    }

    /**
     * Turns one list of timer entries into view data, one TimerProgramData for each entry,
     * carrying its offset and lock-off flag. Null or empty input gives an empty list, never null.
     */
    private List<TimerProgramData> convertTimerProgramData(final List<TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean> oneDayTimerList){
        List<TimerProgramData> timerProgramDataList = new ArrayList<>();
        if (oneDayTimerList != null && !oneDayTimerList.isEmpty()){
            LogUtil.d(TAG, "oneDayTimerList.size = " + oneDayTimerList.size());
            // Sorts the caller's list in place by the entries' natural order. The output is
            // therefore ordered, and the list the model passed in is reordered as well.
            Collections.sort(oneDayTimerList);
            for (TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean timerBean : oneDayTimerList){
                timerProgramDataList.add(new TimerProgramData(timerBean.getOffset(), timerBean.isLockOff()));
            }
        }else{
            LogUtil.d(TAG, "oneDayTimerList is null");
        }
        return timerProgramDataList;
    }

    @Override
    public void setRemoteParams(final RoosterConnectionService.IService iService) {
        mModel.setRemoteParams(iService);
    }

    @Override
    public void getTimerProgram() {
        mModel.getTimerProgram();
    }

    @Override
    public ACDeviceEntity getDevice() {
        return mModel.getDevice();
    }

    @Override
    public void checkOneTimeUserCreated() {
        mModel.checkOneTimeUserCreated();
    }

    @Override
    public void unLock() {
        mModel.unLock();
    }

    @Override
    public void modifyLockMode(int mode) {
        mModel.modifyLockMode(mode);
    }

    @Override
    public boolean getIsDeviceBindIPC() {
        return mModel.getIsDeviceBindIPC();
    }

    @Override
    public void getDedicateUser() {
        mModel.getDedicateUser();
    }

    @Override
    public boolean isCurDeviceFavorate() {
        return mModel.isCurDeviceFavorate();
    }

    @Override
    public void setIsFavorate(boolean bFavorate) {
        mModel.setIsFavorate(bFavorate);
    }

    @Override
    public boolean isDeviceOnline() {
        return mModel.getIsDeviceOnline();
    }

    @Override
    public void getRecordTimeLine(int year, int month) {
        // The first and last moments of the given month come from TimeUtil. They are multiplied by
        // 1000 before being formatted into the two date strings passed to the model as the range.
        long startTime = TimeUtil.getTheBeginningOfTheMonth(year, month);
        long endTime = TimeUtil.getTheEndOfTheMonth(year, month);
        mModel.getRecordTimeLine(StringUtils.timestampToDateStr(startTime * 1000), StringUtils.timestampToDateStr(endTime * 1000));
    }

    @Override
    public void getHistoryEvent(int page, final String token) {
        mModel.getHistoryEvent(page, token);
    }

    @Override
    public void onCreate() {
        // The model is created and destroyed before the base presenter's own lifecycle handling
        // runs, in both directions.
        mModel.onCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
