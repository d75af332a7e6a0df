/*
 * Drives the detail screen of an access-control lock: each request goes out through ACXMPPSender
 * for the device currently held by ACDeviceManager, and its outcome reaches the view through the
 * IDeviceTypeDoorContract callback. Some outcomes arrive in the IQResponseCallback. Others, such
 * as timer programs, the dedicated user, record dates, lock mode and unlock success, come back as
 * EventBus events handled by the @Subscribe methods on the main thread, so those methods fire only
 * while this object is registered with EventBus. Timer and history requests that fail with
 * "get_all_error" are remembered in flags, along with the last page and date, and are replayed
 * when a ReceiveGetAllEvent arrives for the same gateway. A lock-mode change waits up to 15
 * seconds on a CountDownTimer for a mode or offline event, and the static AcConfig.lockByMyself
 * flag is set before each lock command and cleared on some replies.
 */
package com.zenrevo.welcome.sdk.model;

import android.os.CountDownTimer;

import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.config.AcConfig;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.ACOneTimeUserDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean.TimerProgramsBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean.TimerProgramsBean.TimersBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean.TimerProgramsBean.TimersBean.TimerBean.DatapointsBean;
import com.zenrevo.welcome.sdk.contract.IDeviceTypeDoorContract;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.DedicateUserEvent;
import com.zenrevo.welcome.xmpp.event.LockOfflineEvent;
import com.zenrevo.welcome.xmpp.event.LockRecordDateLineEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveLockCountdownEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockModeEvent;
import com.zenrevo.welcome.xmpp.event.TimerProgramEvent;
import com.zenrevo.welcome.xmpp.event.UnlockSuccessEvent;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.DedicateUserResponse;
import com.zenrevo.welcome.xmpp.resp.GetMessagesResponse;
import com.zenrevo.welcome.xmpp.resp.GetMessagesResponse.MessagesBean;
import com.zenrevo.welcome.xmpp.resp.LockRecordDateLineResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach the view through mCallback. Failures use -1 as the code, except where
 * parseLockData passes through a device-supplied value.
 */
public class AccessControlDetailModel extends BaseModel implements IDeviceTypeDoorContract.Model {
    private final String TAG = this.getClass().getSimpleName();
    private IDeviceTypeDoorContract.Model.ICallback mCallback;
    /**
     * Set only when the last timer-program request failed with "get_all_error";
     * onReceiveGetAllEvent then calls getTimerProgram again.
     */
    private boolean getTimerFailedForGetAll;
    /**
     * Same as the timer flag, but for getHistoryEvent; the replay reuses pageIndex and currDate
     * below.
     */
    private boolean getHistoryFailedForGetAll;
    /**
     * Last page requested, kept so a deferred history request can be resent with the same
     * arguments.
     */
    private int pageIndex;
    private String currDate;
    /**
     * The callback is stored once and used by every method and event handler, so it must be
     * non-null for the life of the model.
     */
    public AccessControlDetailModel(IDeviceTypeDoorContract.Model.ICallback cb) {
        mCallback = cb;
    }
    @Override
    public void getTimerProgram() {
        // Cleared before sending, so a later GetAll event replays the request only if this attempt
        // fails with "get_all_error".
        getTimerFailedForGetAll = false;
        ACDeviceEntity device = getDevice();
        // A successful program list does not arrive here; it comes as a TimerProgramEvent and is
        // handled in getTimerProgramEvent.
        ACXMPPSender.getTimerProgram(mXMPPService, device.getSerialNumber(), device.getWipapSerialNumber(), new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "getTimerProgram response:" + response);
                // just do nothing for getTimerProgram response
            }

            @Override
            public void onException(Exception ex) {
                LogUtil.e(TAG, "getTimerProgram ex:" + ex.toString());
                // This failure is not reported to the view; it is deferred until the gateway sends
                // its GetAll event, which triggers a retry.
                if("get_all_error".equals(ex.getMessage())){
                    getTimerFailedForGetAll = true;
                    return;
                }
                // The view callback is always invoked on the main thread through JobExecutor, the
                // same thread the @Subscribe(MAIN) handlers use.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onTimerProgram(null, false);
                    }
                });
            }
        });
    }

    @Override
    public ACDeviceEntity getDevice() {
        // Every call that needs the device reads it fresh from the ACDeviceManager singleton, so
        // the model always acts on whatever device is current there.
        return ACDeviceManager.getInstance().getDeviceEntity();
    }

    @Override
    public void getHistoryEvent(final int pageIndex, final String currDate) {
        // Stored before the service check, so a replay from onReceiveGetAllEvent requests the same
        // page and date as the original call.
        this.pageIndex = pageIndex;
        this.currDate = currDate;
        // Without an XMPP service the failure is reported at once, on the caller's thread.
        if (mXMPPService!=null) {
            getHistoryFailedForGetAll = false;
            ACDeviceEntity device = getDevice();
            ACXMPPSender.getMessages(mXMPPService, device.getSerialNumber(), device.getWipapSerialNumber(), pageIndex, currDate, new IQResponseCallback() {
                @Override
                public void onResponse(String content) {
                    // A TypeToken is needed because the generic BaseIQResponse type is erased at
                    // runtime, and Gson must know the inner GetMessagesResponse type.
                    Type type = new TypeToken<BaseIQResponse<GetMessagesResponse>>() {
                    }.getType();
                    BaseIQResponse<GetMessagesResponse> baseIQResponse = new Gson().fromJson(content, type);
                    MessagesBean msg = null;
                    // Result 0 means success. For any other result msg stays null and the callback
                    // receives false.
                    if (baseIQResponse.getResult() == 0) {
                        msg = baseIQResponse.getData().getMessages();
                    }
                    mCallback.onGetHistoryEventData(msg, baseIQResponse.getResult() == 0);
                }

                @Override
                public void onException(Exception ex) {
                    if("get_all_error".equals(ex.getMessage())){
                        getHistoryFailedForGetAll = true;
                        return;
                    }
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onGetHistoryEventData(null, false);
                        }
                    });
                }
            });
        } else {
            mCallback.onGetHistoryEventData(null, false);
        }
    }

    @Override
    public void checkOneTimeUserCreated() {
        // The icon is updated only when a one-time user is stored locally for the lock's serial
        // number; otherwise nothing is reported.
        if (ACOneTimeUserDAO.getInstance().getUser(ACDeviceManager.getInstance().getSerialNumber()) != null) {
            mCallback.updateIcon();
        }
    }

    @Override
    public void unLock() {
        // Raised before the request is sent; parseLockData lowers it again on an offline reply and
        // on results 260, 319 and 562.
        AcConfig.lockByMyself = true;
        if (mXMPPService != null) {
            // true with mode -1 selects an unlock; modifyLockMode passes false and the requested
            // mode through the same sender call.
            ACXMPPSender.unlockOrModifyLockMode(mXMPPService, getDevice(), true, -1, new IQResponseCallback() {
                @Override
                public void onResponse(final String response) {
                    LogUtil.d(TAG,"unLock response:"+response);
                    // isToastHappen = true marks the unlock path. On this path parseLockData
                    // reports generic failures as ReceiveMessageLockEvent instead of through
                    // onDeviceAttribute.
                    parseLockData(response, true);
                }

                @Override
                public void onException(Exception ex) {
                    // Unlock failures go out on EventBus rather than through mCallback, matching
                    // how parseLockData reports them on this path.
                    EventBus.getDefault().post(new ReceiveMessageLockEvent(false));
                }
            });
        } else {
            EventBus.getDefault().post(new ReceiveMessageLockEvent(false));
        }
    }

    @Override
    public void modifyLockMode(final int mode) {
        AcConfig.lockByMyself = true;
        if(mXMPPService != null){
            ACXMPPSender.unlockOrModifyLockMode(mXMPPService, getDevice(), false, mode, new IQResponseCallback() {
                @Override
                public void onResponse(final String response) {
                    LogUtil.d(TAG,"modifyLockMode response:"+ response);
                    // On an accepted request parseLockData starts the 15-second timer. The final
                    // outcome then arrives as a ReceiveMessageLockModeEvent or LockOfflineEvent,
                    // or the timer expires.
                    parseLockData(response, false);
                }

                @Override
                public void onException(Exception ex) {
                    LogUtil.d(TAG,"modifyLockMode ex:"+ ex.toString());
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onDeviceAttribute(-1, false);
                        }
                    });
                }
            });
        } else {
            mCallback.onDeviceAttribute(-1, false);
        }
    }

    @Override
    public boolean getIsDeviceBindIPC() {
        ACDeviceManager.getInstance();
        // The binding state comes from a static accessor of ACDeviceManager.
        return ACDeviceManager.getIsDeviceBindIPC();
    }

    @Override
    public void getDedicateUser() {
        String wipSN = getDevice().getWipapSerialNumber();
        String account = null;
        DiscoveryDeviceDAO deviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity discoveryDeviceEntity = deviceDAO.getDiscoveryDeviceSerialNo(wipSN);
        // A discovered gateway with isPair == 2 supplies its local account. Otherwise the user
        // name stored for that gateway serial in the gateway table is used.
        if (discoveryDeviceEntity != null && discoveryDeviceEntity.getIsPair() == 2) {
            account = discoveryDeviceEntity.getLocalAccount();
        } else {
            DeviceBean deviceBean = ACGatewayDAO.getDeviceBySerialNo(wipSN);
            if (deviceBean != null) {
                account = deviceBean.getUserName();
            }
        }
        // When neither lookup yields an account, the request is never sent and the failure is
        // reported synchronously.
        if (account == null) {
            // this situation that doesn't have the device info
            mCallback.onDedicateUser(-1, false);
            return;
        }
        // A successful reply is delivered as a DedicateUserEvent and handled in
        // getDedicateUserEvent.
        ACXMPPSender.getDedicateUser(mXMPPService, account, wipSN, new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG,"getDedicateUser response:"+response);
                // just do nothing here, notify view layer using the event if succeed
            }

            @Override
            public void onException(Exception ex) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onDedicateUser(-1, false);
                    }
                });
            }
        });
    }

    @Override
    public boolean isCurDeviceFavorate() {
        ACDeviceEntity device = getDevice();
        boolean isFav = false;
        // Favorites are keyed by the gateway (wipap) serial plus the lock serial as sub-address;
        // setIsFavorate inserts and removes with the same pair.
        isFav = FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite(device.getWipapSerialNumber(), device.getSerialNumber());
        LogUtil.d(TAG,"query: "+device.getSerialNumber()+", isFav:"+isFav);
        return isFav;
    }

    @Override
    public void setIsFavorate(boolean isFav) {
        ACDeviceEntity device = getDevice();
        LogUtil.d(TAG,device.getSerialNumber()+" set isFav:"+(isFav ? 1 : 0));
        if(isFav){
            FavoriteBean bean = new FavoriteBean();
            // The new entry is typed DEV_AC and keyed exactly as isCurDeviceFavorate looks it up,
            // so a later query finds it.
            bean.setMDevUUID(device.getWipapSerialNumber());
            bean.setMDevType(FavoriteBean.DEV_AC);
            bean.setMSubAddr(device.getSerialNumber());
            FavoriteManager.getFavoriteDBM().insert(bean);
        } else {
            FavoriteManager.getFavoriteDBM().removeByUUIDAndSubAddr(device.getWipapSerialNumber(), device.getSerialNumber());
        }
    }

    @Override
    public boolean getIsDeviceOnline() {
        // An online value of 0 means online; any other value is treated as offline.
        return getDevice().getDeviceOnline() == 0;
    }

    @Override
    public void getRecordTimeLine(String startData, String endDate) {
        // With no XMPP service, nothing is sent and the callback is never invoked.
        if (mXMPPService!=null) {
            ACDeviceEntity device = getDevice();
            // The record dates arrive as a LockRecordDateLineEvent, handled in
            // getLockRecordDateLineEvent.
            ACXMPPSender.getRecordTimeline(mXMPPService, device.getSerialNumber(), device.getWipapSerialNumber(), startData, endDate, new IQResponseCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtil.d(TAG, "获取记录日期成功：" + response);
                    // just do nothing here, result in LockRecordDateLineEvent
                }

                @Override
                public void onException(Exception ex) {
                    LogUtil.e(TAG, "获取记录日期失败：" + ex.toString());
                    // Unlike the other failure paths, this one calls the view directly on the
                    // callback's thread.
                    mCallback.onLockRecordDateLine(null, false);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDedicateUserEvent(DedicateUserEvent event){
        if (event.resp.getResult() == 0) {
            // On success only the first user entry is used, and its role id is passed to the view.
            // The list must therefore hold at least one entry.
            DedicateUserResponse.UserinfosBean infos = event.resp.getData().getUserinfos().get(0);
            mCallback.onDedicateUser(infos.getRoleId(), true);
        } else {
            mCallback.onDedicateUser(-1, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllEvent(ReceiveGetAllEvent event) {
        LogUtil.d(TAG,"onReceiveGetAllEvent wipSN："+event.wipSN);
        // Events for other gateways are ignored. Each replayed call clears its own flag before
        // resending. For example, a history request fails with "get_all_error", then GetAll
        // arrives for this gateway, and getHistoryEvent(pageIndex, currDate) runs again.
        if (getDevice().getWipapSerialNumber().equals(event.wipSN)){
            if (getTimerFailedForGetAll) {
                getTimerProgram();
            }
            if (getHistoryFailedForGetAll) {
                getHistoryEvent(pageIndex, currDate);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLockRecordDateLineEvent(LockRecordDateLineEvent lockRecordDateLineEvent) {
        // Success requires both result 0 and non-null data; every other case falls through to the
        // single failure report.
        if (lockRecordDateLineEvent.resp.getResult() == 0) {
            LockRecordDateLineResponse data = lockRecordDateLineEvent.resp.getData();
            if (data != null) {
                List<String> records = data.getRecords();
                mCallback.onLockRecordDateLine(records,true);
                return;
            }
        }
        mCallback.onLockRecordDateLine(null,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d(TAG,"onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn
                + "  isPaired:" + event.isPaired+" isRemote:"+event.isRemote);
        ACDeviceEntity entity = getDevice();
        // Only an unpair of the current device's gateway reaches the view. Pair events and other
        // gateways are ignored.
        if (entity.getWipapSerialNumber().equals(event.wipapSn)){
            if(!event.isPaired) {
                mCallback.onReceiveUnpair();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockModeEvent(ReceiveMessageLockModeEvent event) {
        // Any mode report ends the pending 15-second wait, even one for another lock.
        cancelLockModeTimer();
        // The stored mode is updated for the lock named in the event, while the in-memory entity
        // changes only when it is the current device.
        ACDeviceDAO.getInstance().updateLockMode(event.lockSn,event.mode);
        ACDeviceEntity entity = ACDeviceManager.getInstance().getDeviceEntity();
        if (entity == null)return;
        if(!entity.getSerialNumber().equals(event.lockSn))return;
        entity.setOfficeMode(event.mode);
        // Code 0 with false tells the view the mode change succeeded.
        mCallback.onDeviceAttribute(0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockModeEvent(LockOfflineEvent event) {
        cancelLockModeTimer();
        mCallback.onDeviceAttribute(-1, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveUnlockSuccessEvent(UnlockSuccessEvent event) {
        // Code 0 with true reports a successful unlock, in contrast to 0 with false for a mode
        // change.
        mCallback.onDeviceAttribute(0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimerProgramEvent(TimerProgramEvent timerProgramEvent){
        if (timerProgramEvent.resp.getResult() == 0) {
            TimerProgramBean data = timerProgramEvent.resp.getData();
            // The conversion returns null only when the data or its program list is null, and that
            // case is reported as failure.
            List<List<TimerBean>> timerBeans = convertTimerProgramBean(data);
            mCallback.onTimerProgram(timerBeans, timerBeans != null);
        } else {
            mCallback.onTimerProgram(null, false);
        }
    }

    /**
     * At most one mode-change timeout is pending; it is null when none is running.
     */
    private CountDownTimer mTimer;
    private void cancelLockModeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startLockModeTimer() {
        // Any earlier timer is cancelled first, so a repeated mode change restarts the full
        // 15-second wait instead of stacking timeouts.
        cancelLockModeTimer();
        //15s
        mTimer = new CountDownTimer(15000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d(TAG,"startLockModeTimer onTick:"+millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtil.d(TAG, "startLockModeTimer onFinish");
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onDeviceAttribute(-1,false);
                    }
                });
            }
        };
        mTimer.start();
    }

    private void parseLockData(String content, boolean isToastHappen) {
        try {
            // Expected shape:
            // {"data":{"result":..,"devices":[{"channels":[{"i":..,"outputs":[{"value":..}]}]}],"state":..}}.
            // A missing key throws JSONException and goes to the catch below.
            JSONObject dataResult = new JSONObject(content);
            JSONObject jsonObject = dataResult.getJSONObject("data");
            if (jsonObject == null) {
                LogUtil.e(TAG,"parseLockData, but data is null");
                return;
            }

            int result = jsonObject.getInt("result");
            // Result 0 means the device accepted the command. Its state is read from the first
            // output of the first channel with i == 1, and only the first device is examined.
            if (result == 0) {
                JSONArray devices = jsonObject.getJSONArray("devices");
                JSONObject device = devices.getJSONObject(0);
                JSONArray channels = device.getJSONArray("channels");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    int index = channel.getInt("i");
                    if (index == 1) {
                        JSONArray outputs = channel.getJSONArray("outputs");
                        JSONObject output = outputs.getJSONObject(0);
                        int value = output.getInt("value");
                        //value == 1, represents offline
                        if (value == 1) {
                            // The offline toast shows on both paths, but only the mode-change path
                            // also reports -1, since the unlock path has already shown the
                            // message.
                            ToastUtil.show(GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("lock_off_line")));
                            AcConfig.lockByMyself = false;
                            if(!isToastHappen) {
                                mCallback.onDeviceAttribute(-1, false);
                            }
                        } else {
                            // When the lock is online, the unlock path starts the view's countdown
                            // through an event, while the mode path waits on the timer for the
                            // real mode report.
                            if (isToastHappen) {
                                EventBus.getDefault().post(new ReceiveLockCountdownEvent());
                            } else {
                                startLockModeTimer();
                            }
                        }
                        // Returns after the first matching channel. If no channel has i == 1,
                        // nothing is reported and lockByMyself stays set.
                        return;
                    }
                }
            } else if (result == 260) {
                // For result 260 the view receives the device's "state" value as the code instead
                // of -1.
                int state = jsonObject.getInt("state");
                mCallback.onDeviceAttribute(state, isToastHappen);
                AcConfig.lockByMyself = false;
            } else if(result == 319 || result == 562) {
                // Results 319 and 562 are passed through to the view unchanged as the code.
                mCallback.onDeviceAttribute(result, isToastHappen);
                AcConfig.lockByMyself = false;
            } else {
                // Any other result is a generic failure, reported on EventBus for unlock or as -1
                // for a mode change; lockByMyself stays set.
                if (isToastHappen) {
                    EventBus.getDefault().post(new ReceiveMessageLockEvent(false));
                } else {
                    mCallback.onDeviceAttribute(-1, false);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG,"parseLockData JSONException:"+e.toString());
            // Malformed or incomplete replies are reported exactly like a generic failure result.
            if (isToastHappen) {
                EventBus.getDefault().post(new ReceiveMessageLockEvent(false));
            } else {
                mCallback.onDeviceAttribute(-1, false);
            }
        }
    }

    /**
     * 将TimerProgramBean对象转换为相应的List
     * @param data TimerProgramBean对象
     * @return 不同星期的闹钟列表，每个列表单独显示在页面中
     */
    private List<List<TimerBean>> convertTimerProgramBean(TimerProgramBean data) {
        // Null input or a null program list yields null. An empty program list yields an empty
        // outer list. Otherwise the result always holds seven lists, indexed 0 to 6, even when
        // every program is disabled.
        if (data == null) return null;
        List<TimerProgramsBean> timerPrograms = data.getTimerPrograms();
        if (timerPrograms == null) return null;
        List<List<TimerBean>> timerBeans = new ArrayList<>();
        if (timerPrograms.isEmpty()) return timerBeans;

        List<TimerBean> weekDay0 = new ArrayList<>();
        List<TimerBean> weekDay1 = new ArrayList<>();
        List<TimerBean> weekDay2 = new ArrayList<>();
        List<TimerBean> weekDay3 = new ArrayList<>();
        List<TimerBean> weekDay4 = new ArrayList<>();
        List<TimerBean> weekDay5 = new ArrayList<>();
        List<TimerBean> weekDay6 = new ArrayList<>();

        for (TimerProgramsBean timerProgram : timerPrograms) {
            int enabled = timerProgram.getEnabled();
            // Only programs whose enabled value is exactly 1 contribute timers; any other value
            // skips the whole program.
            if (enabled != 1) continue;
            List<TimersBean> timers = timerProgram.getTimers();
            if (timers == null) continue;
            for (TimersBean timersBean : timers) {
                TimerBean timer = timersBean.getTimer();
                if (timer == null) continue;
                List<DatapointsBean> datapoints = timer.getDatapoints();
                // lockOff is written on the TimerBean itself, which is the same object added to
                // several day lists, so every list sees the same flag.
                if (datapoints == null || datapoints.isEmpty()) {
                    // no datapoints, treat as lock off
                    timer.setLockOff(true);
                } else {
                    // value == 0 means lock off, otherwise means lock on
                    timer.setLockOff(datapoints.get(0).getValue() == 0);
                }
                // weekDays is matched by substring. For example, "135" puts one timer into lists
                // 1, 3 and 5, and a timer appears once per digit it contains.
                if (timer.getWeekDays().contains("0")) {
                    weekDay0.add(timer);
                }
                if (timer.getWeekDays().contains("1")) {
                    weekDay1.add(timer);
                }
                if (timer.getWeekDays().contains("2")) {
                    weekDay2.add(timer);
                }
                if (timer.getWeekDays().contains("3")) {
                    weekDay3.add(timer);
                }
                if (timer.getWeekDays().contains("4")) {
                    weekDay4.add(timer);
                }
                if (timer.getWeekDays().contains("5")) {
                    weekDay5.add(timer);
                }
                if (timer.getWeekDays().contains("6")) {
                    weekDay6.add(timer);
                }
            }
        }
        // Lists are appended in day order, so index n of the result holds the timers whose
        // weekDays contain the digit n.
        timerBeans.add(weekDay0);
        timerBeans.add(weekDay1);
        timerBeans.add(weekDay2);
        timerBeans.add(weekDay3);
        timerBeans.add(weekDay4);
        timerBeans.add(weekDay5);
        timerBeans.add(weekDay6);

        return timerBeans;
    }
}
