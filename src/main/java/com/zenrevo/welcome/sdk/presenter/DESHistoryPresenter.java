/*
 * Loads lists of history events on a background executor and deletes single events through a
 * portal request, then hands every result to the view on the handler's thread. There are three
 * loaders: a paged list, a paged list for one device, and a local list for one device. Each loader
 * and the delete callbacks wrap their outcome in a Message and pass it through sendMessage to
 * MyHandler, which checks that the view still exists before calling it. mHandler is the shared
 * state: a non-null value means the presenter is live, and onDestroy clears the queue and nulls it
 * so later results are dropped.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.db.DESHistoryEventsDAO;
import com.zenrevo.welcome.sdk.interfaceView.DESHistoryFunction;
import com.zenrevo.welcome.sdk.interfaceView.DESHistoryView;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.model.DESHistoryModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;

public class DESHistoryPresenter extends BasePresenter {
    private final static String TAG = "DESHistoryPresenter";

    private final static int MSG_GET_HISTORY_SUCCESS = 0x100;
    private final static int MSG_TOAST_DELETE_ERROR = 0x200;
    private final static int MSG_DELETE_HISTORY_SUCCESS = 0x300;
    private final static int MSG_GET_HISTORY_TIMEOUT = 0x400;

    /**
     * Created by the no-argument Handler constructor, so it binds to the Looper of the thread that
     * builds the presenter, and all view calls run on that thread; set to null by onDestroy.
     */
    private MyHandler mHandler;
    private final DESHistoryView mView;
    private DESHistoryFunction mModel;


    public DESHistoryPresenter(DESHistoryView view, Context context) {
        super(context);
        mView = view;
        mModel = new DESHistoryModel();
        mHandler = new MyHandler(this);
    }

    /**
     * isFirstPage travels to the handler as arg1 (1 or 0) and reaches the view as the isFilterIt
     * flag of onNotifyDataSetChanged.
     */
    public void getHistory(final boolean isFirstPage, final HistoryEvents olderThanEvent) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mModel.getHistory(isFirstPage, olderThanEvent,
                        new ActionCallbackListener<List<HistoryEvents>>() {
                            @Override
                            public void onSuccess(List<HistoryEvents> data) {

                                if (mHandler != null) {
                                    // The target is left null here; handler.sendMessage sets it,
                                    // so the message still reaches MyHandler.
                                    sendMessage(Message.obtain(null, MSG_GET_HISTORY_SUCCESS,
                                            isFirstPage ? 1 : 0, 0, data));
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                                if (mHandler != null) {
                                    // The failure text becomes msg.obj and is passed to
                                    // onGetHistoryTimeout; errorEvent is not forwarded.
                                    sendMessage(Message.obtain(null,
                                            MSG_GET_HISTORY_TIMEOUT, message));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Same flow as getHistory, but the serial number is first stripped of any "sip:" prefix;
     * deviceSerialNo must be non-null because convertSip calls indexOf on it.
     */
    public void getDeviceHistory(final String deviceSerialNo, final boolean isFirstPage, final
    HistoryEvents olderThanEvent) {
        JobExecutor.getInstance().execute(new Runnable() {
            final List<HistoryEvents> result = new ArrayList<HistoryEvents>();

            @Override
            public void run() {
                mModel.getDeviceHistory(convertSip(deviceSerialNo), isFirstPage, olderThanEvent,
                        new ActionCallbackListener<List<HistoryEvents>>() {
                            @Override
                            public void onSuccess(List<HistoryEvents> data) {

                                result.addAll(data);
                                if (mHandler != null) {
                                    sendMessage(Message.obtain(null, MSG_GET_HISTORY_SUCCESS,
                                            isFirstPage ? 1 : 0, 0, data));
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                                if (mHandler != null) {
                                    sendMessage(Message.obtain(null,
                                            MSG_GET_HISTORY_TIMEOUT, message));
                                }
                            }
                        });
            }
        });

    }

    /**
     * A null serial number returns before any work is queued, so the view gets no callback at all
     * in that case.
     */
    public void getLocalHistory(final String serialNo) {

        if(serialNo == null)
            return;

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mModel.getLocalDeviceHistory(convertSip(serialNo),
                        new ActionCallbackListener<List<HistoryEvents>>() {
                            @Override
                            public void onSuccess(List<HistoryEvents> data) {

                                if (mHandler != null) {
                                    // arg1 is always 1 here, so local results are always treated
                                    // as a first page.
                                    sendMessage(Message.obtain(null, MSG_GET_HISTORY_SUCCESS,
                                            1, 0, data));
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                if (mHandler != null) {
                                    sendMessage(Message.obtain(null, MSG_GET_HISTORY_TIMEOUT, message));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Shows the delete progress on the calling thread; every outcome then posts a message whose
     * handling dismisses it.
     */
    public void deleteHistory(final HistoryEvents event) {
        mView.showDeleteProgress();
        Utils.sendRequestEx(
                AbbRequestFactory
                        .createDeleteHistoryEvent(
                                event.getId()),
                new PortalManager.AbbResponseListener() {
                    @Override
                    public void onResponse(AbbResponse response) {

                        // After onDestroy the response is ignored entirely, including the local
                        // database delete below.
                        if (mHandler == null) {
                            return;
                        }

                        // The local row is removed only when the portal reports success, and
                        // before the view is told, so a refresh triggered by deleteHistorySuccess
                        // no longer sees it.
                        if (response.getCode() == AbbResponse.SUCCESS_CODE) {
                            DESHistoryEventsDAO.getInstance()
                                    .delete(event);
                            sendMessage(Message.obtain(null, MSG_DELETE_HISTORY_SUCCESS,event));
                        } else {

                            sendMessage(Message.obtain(null,
                                    MSG_TOAST_DELETE_ERROR, response.getMessage()));
                        }
                    }

                    @Override
                    public void onError(AbbRequest request) {
                        if (mHandler != null) {
                            // The error text is looked up by resource name through the global
                            // context, so the toast uses the app's localized string.
                            sendMessage(Message.obtain(null,
                                    MSG_TOAST_DELETE_ERROR,
                                    GlobalIpHelper
                                            .getInstance()
                                            .getContext()
                                            .getResources()
                                            .getString(
                                                    CommonUtils.getStringResID("result_failed"))));
                        }
                    }

                    @Override
                    public void onTimeout(AbbRequest request) {
                        if (mHandler != null) {
                            sendMessage(Message.obtain(null,
                                    MSG_TOAST_DELETE_ERROR,
                                    GlobalIpHelper
                                            .getInstance()
                                            .getContext()
                                            .getResources()
                                            .getString(
                                                    CommonUtils.getStringResID("request_timeout"))));
                        }
                    }
                });
    }

    /**
     * Drops everything up to and including the first "sip:", for example "sip:1234" becomes "1234"
     * and "x sip:1234" becomes "1234"; input without it is returned unchanged.
     */
    public String convertSip(String deviceSerialNo) {
        final String head = "sip:";

        int offset = deviceSerialNo.indexOf(head);
        if (offset != -1) {
            offset += head.length();
            deviceSerialNo = deviceSerialNo.substring(offset);
        }
        return deviceSerialNo;
    }

    /**
     * Reads the field once into a local, so the null check and the send use the same reference
     * even if onDestroy nulls the field in between.
     */
    private void sendMessage(Message msg) {
        MyHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending message, so no queued result reaches the view after
        // this point.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Static, and holding the presenter only through a WeakReference, so queued messages do not
     * keep the presenter alive.
     */
    static class MyHandler extends Handler {
        WeakReference<DESHistoryPresenter> mPresenter;

        MyHandler(DESHistoryPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            DESHistoryPresenter presenter = mPresenter.get();
            if (presenter == null) {
                return;
            }

            switch (msg.what) {
                case MSG_GET_HISTORY_SUCCESS:
                    // Every case first checks isViewDestroyed, so results arriving after the
                    // screen is gone are discarded without touching the view.
                    if (presenter.mView.isViewDestroyed()) {
                        return;
                    }
                    LogUtil.d(TAG, "DES1 success");
                    List<HistoryEvents> data = (List<HistoryEvents>) msg.obj;
                    boolean isFilterIt = msg.arg1 == 1;
                    presenter.mView.onNotifyDataSetChanged(data, isFilterIt);
                    break;

                case MSG_TOAST_DELETE_ERROR:
                    if (presenter.mView.isViewDestroyed()) {
                        return;
                    }
                    // Both delete outcomes dismiss the progress shown by deleteHistory before
                    // reporting the result.
                    presenter.mView.dismissDeleteProgress();
                    presenter.mView.toast((String) msg.obj);
                    break;
                case MSG_DELETE_HISTORY_SUCCESS:
                    if (presenter.mView.isViewDestroyed()) {
                        return;
                    }
                    presenter.mView.dismissDeleteProgress();
                    presenter.mView.deleteHistorySuccess((HistoryEvents)msg.obj);
                    break;

                case MSG_GET_HISTORY_TIMEOUT:
                    if (presenter.mView.isViewDestroyed()) {
                        return;
                    }
                    LogUtil.d(TAG, "DES1 time out");
                    presenter.mView.onGetHistoryTimeout((String) msg.obj);
                default:
                    break;
            }
        }
    }
}
