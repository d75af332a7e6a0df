/*
 * Keeps a paged history of gateway events in a process-wide singleton. pollHistory sends a history
 * request through Utils.sendRequestEx, and historyListener passes each reply to handleResponse.
 * handleResponse collects raw events and keeps polling on the main-thread handler, starting from
 * the last event received, until enough root events arrive or a page comes back short. The
 * collected events are then built into root HistoryEvents with linked children, sorted newest
 * first, cut to the display limit and given to the listener. mWaitingForResponse stops overlapping
 * polls, and init must run before getInstance.
 */
package com.zenrevo.welcome.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.abb.AbbEvent;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.core.Core;

/**
 * 历史数据管理，保存相关数据，获取历史记录回调等
 */
public class HistoryManager implements PollServiceTrigger {
    private static final String TAG = "HistoryManager";
    /**
     * Set only by init; getInstance throws until then.
     */
    private static HistoryManager instance;

    private Context mContext;
    private SharedPreferences mPrefs;
    /**
     * Number of root entries kept after truncation, and the root count above which paging stops.
     */
    private volatile int mLimitNumberOfHistoryToDisplay;
    /**
     * Events requested per poll, always three times the display limit.
     */
    private volatile int mPageSize;
    /**
     * True from the start of a poll until its final page is handled or the request fails.
     */
    private volatile boolean mWaitingForResponse;
    /**
     * ID to continue paging from; null starts a poll from the newest events.
     */
    private String mUUID;
    private Handler mHandler; // UI线程 handler
    /**
     * Raw events gathered across the pages of one poll, cleared once they are parsed.
     */
    private List<AbbEvent> mEventsToParse; // 原始数据
    /**
     * Root entries with their linked events; truncateHistoryToSizeLimit may replace this with a
     * subList of itself.
     */
    private List<HistoryEvents> mHistory; // 封装以供页面显示
    /**
     * Until setLastUUID has run once in this process, getLastUUID returns an empty string and
     * ignores the stored value.
     */
    private boolean mHasReadPreviousHistoryOK;
    private OnGetHistoryListener mListener;
    /**
     * Posted to the main thread each time a poll completes.
     */
    private Runnable mRunnableToRunOnceHistoryIsPolled;

    /**
     * The handler is bound to the main looper, so every posted listener call, re-poll and toast
     * runs on the UI thread.
     */
    private HistoryManager(Context context) {
        mContext = context;
        mEventsToParse = new ArrayList<>();
        mUUID = null;
        mHistory = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        setLimit();

        mWaitingForResponse = false;
    }

    public static HistoryManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(TAG + " not initialized");
        }

        return instance;
    }

    /**
     * Later calls are ignored, so the first context passed is the one kept.
     */
    public static void init(Context context) {
        if (instance != null) return;

        instance = new HistoryManager(context);
    }

    /**
     * For example, a value of 10 gives a page size of 30.
     */
    private void setLimit(int value) {
        mLimitNumberOfHistoryToDisplay = value;
        mPageSize = mLimitNumberOfHistoryToDisplay * 3;
    }

    /**
     * Applies 10 right away, then replaces it on the linphone executor once the core config is
     * read, so a poll started before that uses the default.
     */
    private void setLimit() {
        setLimit(10);

        // Override the default with the "history-limit" value from the linphone config, if available
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                // When the core is missing or destroyed, the default of 10 stays in effect.
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null)
                    setLimit(lc.getConfig().getInt("app", "history-limit", 10));
            }
        });
    }

    public synchronized void resetHistory() {
        setWaitingForResponse(true);
        mUUID = null;
        mEventsToParse.clear();
        mHistory.clear();
        // setLastUUID just below sets this flag back to true, so later polls read the stored
        // value, which is now empty.
        mHasReadPreviousHistoryOK = false;

        // Allow polling
        setLastUUID("");

        // Clearing the flag lets the next pollHistory call send a new request at once.
        setWaitingForResponse(false);

        // Restores the configured limit, undoing any override passed to pollHistory(String, int).
        setLimit();
    }

    public synchronized void pollHistory(String latestUUID) {
        mUUID = latestUUID;
        pollHistory();
    }

    public synchronized void pollHistory(String latestUUID, int overrideLimitNumber) {
        mUUID = latestUUID;
        // The override stays in effect until resetHistory or the next setLimit call.
        setLimit(overrideLimitNumber);
        pollHistory();
    }


    /**
     * Three cases: when idle, it sets the waiting flag and sends a request. When waiting with a
     * continuation ID set, as on a re-poll from handleResponse, it sends the next page. When
     * waiting with a null ID, a fresh poll is already pending, so the call is dropped.
     */
    private void pollHistory() {
        LogLinphone.d("***nUsing " + mUUID + " as latest UUID" + isWaitingForResponse());
        /* A previous poll is still pending and there is no page to continue from, keep waiting */
        if (isWaitingForResponse() && mUUID == null) {
            LogLinphone.i("***Not polling history: waiting for previous response");
            return;
        } else if (isWaitingForResponse() && mUUID != null) {
            /* We have valid events and waiting for more pages, keep up */
            LogLinphone.i("***Not enough root events in history, poll more");
        } else
            setWaitingForResponse(true);
        String lastHandledUUID = getLastUUID();
        LogLinphone.i("***nUsing " + lastHandledUUID + " as latest UUID");
        LogUtil.d(TAG, "mUUID="+mUUID);
        LogUtil.d(TAG, "lastHandledUUID="+lastHandledUUID);
        // The request carries the continuation ID, the last stored event ID and the page size.
        AbbRequest request = AbbRequestFactory.createHistoryPolling(mUUID,lastHandledUUID,mPageSize);
        Utils.sendRequestEx(request, historyListener);
    }

    /**
     * On success, the reply goes to handleResponse. Errors and timeouts clear the waiting flag and
     * post onError to the main thread, with no retry.
     */
    private AbbResponseListenerEx historyListener = new AbbResponseListenerEx() {
        @Override
        public void onOK(AbbResponse response) {
            LogUtil.d(TAG, "response onOK");
            LogUtil.d(TAG,response.getEvents());
            // This serialization is used only for logging.
            String json = new Gson().toJson(response.getEvents());
            LogUtil.d(TAG,json);
            LogLinphone.i("***n" + response.getEvents().size());
            handleResponse(response);
        }

        private void errorOrTimeout() {
            setWaitingForResponse(false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.onError();
                }
            });
        }

        @Override
        public void onError(AbbRequest request) {
            LogUtil.e(TAG, "response onError");
            errorOrTimeout();
        }

        @Override
        public void onTimeout(AbbRequest request) {
            LogUtil.e(TAG, "response onTimeout");
            errorOrTimeout();
        }
    };

    private synchronized void setLastUUID(String lastUUID) {
        mHasReadPreviousHistoryOK = true;
        // commit writes the preference synchronously before returning.
        mPrefs.edit().putString("last_history_update_uuid", lastUUID).commit();
        LogLinphone.e("UUID updated to " + lastUUID);
        LogUtil.d(TAG, "update new_uuid=" + lastUUID);
    }

    private synchronized String getLastUUID() {
        String lastUUID = "";
        if (mHasReadPreviousHistoryOK) {
            lastUUID = mPrefs.getString("last_history_update_uuid", "");
        }
        LogLinphone.i("***wpLast UUID is " + lastUUID);
        LogUtil.d(TAG, "mHasReadPreviousHistoryOK="+mHasReadPreviousHistoryOK);
        LogUtil.d(TAG, "last_uuid="+lastUUID);

        return lastUUID;
    }

    private synchronized void setWaitingForResponse(boolean value) {
        mWaitingForResponse = value;
    }

    private synchronized boolean isWaitingForResponse() {
        return mWaitingForResponse;
    }

    /**
     * Ring and call-surveillance events always count. A push notification counts only when its
     * payload Base64-decodes to JSON whose "data" string is itself JSON with main_type 10. For
     * example, a push with main_type 5, no main_type, or a payload that fails to parse is not
     * counted.
     */
    private int countRootEvents(List<AbbEvent> events) {
        int result = 0;
        for (AbbEvent event : events) {
            if (event.getType().equals("com.zenrevo.ispf.event.welcome.ring")
                    || event.getType().equals("com.zenrevo.ispf.event.welcome.call-surveillance")) {
                result++;
            } else if (event.getType().equals("com.zenrevo.ispf.event.push.notification")) {
                String payload = event.getString("payload");
                if (!TextUtils.isEmpty(payload)) {
                    try {
                        JSONObject object = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT)));
                        String data = object.getString("data");

                        JSONObject data_object = new JSONObject(data);

                        // Only push notifications with main_type 10 count as root events
                        if (data_object.has("main_type")) {
                            if (data_object.getInt("main_type") == 10) {
                                result++;
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "解析SOS消息记录异常：");
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Searches root entries and their direct linked events. It returns the root entry even when
     * the ID matches a child, so events that point at a child attach to that child's root. A null
     * ID gives null.
     */
    private synchronized HistoryEvents getParentHistoryEvent(String id) {
        if (id == null)
            return null;

        for (HistoryEvents event : mHistory) {
            if (id.equals(event.getId()))
                return event;

            if (event.getLinkedEvents().size() != 0) {
                for (HistoryEvents linkedEvent : event.getLinkedEvents()) {
                    if (id.equals(linkedEvent.getId()))
                        return event;
                }
            }
        }

        return null;
    }

    /**
     * Builds one HistoryEvents per raw event. Events without belongsTo become root entries; the
     * others attach to the root found through belongsTo. Events whose parent is not found go to
     * unknownEvents, or are dropped when that list is null.
     */
    private synchronized void classifyHistoryEvents(List<AbbEvent> events,
                                                    List<AbbEvent> unknownEvents) {
        for (AbbEvent event : events) {

            String sender = event.getString("sender");

            HistoryEvents history = new HistoryEvents(event.getID(), event.getTimestamp(),
                    event.getType(), event.getDestination(), event.getString("payload"));
            history.setSender(sender);

            // Save the screenshot image to storage
            if (history.getType().equals("com.zenrevo.ispf.event.welcome.screenshot") && !TextUtils.isEmpty(history.getPayload())) {
                try {
                    byte[] data = Base64.decode(history.getPayload(), Base64.DEFAULT);

                    HistoryEvents parent = getParentHistoryEvent(event.getBelongsTo());
                    String name = "";
                    if (parent != null) {
                        name = parent.getStringFromPayload("local_name");
                    }

                    String historyFileName = "IMG_" + name + "_" + history.getTimestamp() + ".jpg";

                    String savePath = SdcardUtils.getDesHistoryImagePath(mContext);
                    String path = SdcardUtils.saveImage(savePath, historyFileName, data);
                    if (!TextUtils.isEmpty(path)) {
                        history.setImagePath(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((event.getBelongsTo() == null) || (event.getBelongsTo().length() == 0)) {
                if (history.getRawType().equals("com.zenrevo.ispf.event.purge")) {
                    LogLinphone.w("Purge event, clearing history");
                    // This clears every entry added before it, including entries from the same
                    // batch; later events in the batch are still added.
                    mHistory.clear();
                } else if (mHistory.contains(history)) {
                    LogLinphone.d("Skipping event already in history");
                } else {
                    // A push with empty data, or data that fails to parse, is still added. A push
                    // whose data lacks main_type, or has a main_type other than 10, is skipped by
                    // continue.
                    if (history.getRawType().equals("com.zenrevo.ispf.event.push.notification")) {
                        try {
                            String payload = history.getStringFromPayload("data");
                            if (!TextUtils.isEmpty(payload)) {
                                JSONObject object = new JSONObject(payload);
                                // Only push notifications with main_type 10 are kept
                                if (!object.has("main_type")) {
                                    continue;
                                }
                                if (object.getInt("main_type") != 10) {
                                    continue;
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "解析SOS消息记录异常：");
                            LogUtil.e(TAG, e);
                        }
                    }
                    mHistory.add(history);
                }
            } else {
                HistoryEvents parent = getParentHistoryEvent(event.getBelongsTo());
                if (parent != null) {
                    // This removes the whole root entry that the delete event refers to, linked
                    // events included.
                    if (history.getRawType().equals("com.zenrevo.ispf.event.delete")) {
                        mHistory.remove(parent);
                        LogLinphone.d("Event deleted : " + parent.toString());
                    } else {
                        if (parent.getLinkedEvents().contains(history)) {
                            LogLinphone.w("Not adding duplicate event " + history.getId());
                        } else {
                            parent.addLinkedEvent(history);
                            history.setParentId(parent.getId());
                        }
                    }
                } else {
                    // The last pass in parseHistory passes null, so events still without a parent
                    // are dropped there.
                    if (unknownEvents != null)
                        unknownEvents.add(event);
                }
            }
        }
    }

    /**
     * Root-type events are classified first so their entries exist before linked events look for a
     * parent. The other types come next, then one more pass over events whose parent was missing
     * in the earlier passes.
     */
    private synchronized void parseHistory() {
        boolean hasEvents = mEventsToParse.size() > 0;

        if (mEventsToParse.size() == 0)
            return;

        // Remember the first event's ID
        String storingUUID = mEventsToParse.get(0).getID();
        List<AbbEvent> otherEvents = new ArrayList<>();
        for (AbbEvent event : mEventsToParse) {
            // Ring, surveillance and push events are classified first
            if (!event.getType().equals("com.zenrevo.ispf.event.welcome.ring")
                    && !event.getType().equals("com.zenrevo.ispf.event.welcome.call-surveillance")
                    && !event.getType().equals("com.zenrevo.ispf.event.push.notification")) {
                otherEvents.add(event);
            }
        }
        mEventsToParse.removeAll(otherEvents);

        List<AbbEvent> unknown = new ArrayList<>();
        classifyHistoryEvents(mEventsToParse, unknown);
        // When there are no other-type events, the unknowns from the first pass are not retried
        // and are cleared below.
        if (otherEvents.size() > 0) {
            classifyHistoryEvents(otherEvents, unknown);
            if (unknown.size() > 0) {
                classifyHistoryEvents(unknown, null);
            }
        }
        unknown.clear();

        if (hasEvents && storingUUID != null) {
            setLastUUID(storingUUID);
        }
    }

    /**
     * Sorts by date, newest first, and keeps the first max entries when the size reaches max. For
     * example, with max 10 and 14 entries, the newest 10 remain.
     */
    private synchronized void truncateHistoryToSizeLimit(int max) {
        if (mHistory.size() < max) {
            Collections.sort(mHistory, new Comparator<HistoryEvents>() {
                @Override
                public int compare(HistoryEvents o1, HistoryEvents o2) {
                    return o2.getDate().compareTo(o1.getDate());
                }
            });
        } else {
            Collections.sort(mHistory, new Comparator<HistoryEvents>() {
                @Override
                public int compare(HistoryEvents o1, HistoryEvents o2) {
                    return o2.getDate().compareTo(o1.getDate());
                }
            });
            mHistory = mHistory.subList(0, max);
        }
    }

    /**
     * Paging stops when the root count over all collected events exceeds the limit, or when a page
     * has fewer than 10 events. For example, with a limit of 10, a full page of 30 events holding
     * 4 roots continues from the last event's ID. A next page of 12 events that brings the roots
     * to 12 stops.
     */
    private synchronized void handleResponse(AbbResponse response) {
        mEventsToParse.addAll(response.getEvents());
        dumpEvents();

        final int numberOfRootEvents = countRootEvents(mEventsToParse);

        /*
         * Additional pull is necessary only if we have lots of non-root events (page too
         * small), and there is still remaining pages to pull (page not empty)
         */
        if (numberOfRootEvents > mLimitNumberOfHistoryToDisplay || response.getEvents().size() == 0
                || response.getEvents().size() < 10) {
            LogUtil.d(TAG, "end");

            parseHistory();

            truncateHistoryToSizeLimit(mLimitNumberOfHistoryToDisplay);
            LogUtil.d(TAG, "After truncate");
            dumpEvents();

            // Raw events and the continuation ID are reset before the waiting flag is cleared, so
            // the next poll starts fresh.
            mEventsToParse.clear();
            mUUID = null;

            setWaitingForResponse(false);

            if (mRunnableToRunOnceHistoryIsPolled != null)
                mHandler.post(mRunnableToRunOnceHistoryIsPolled);

            // The listener is called directly inside this synchronized method, not posted, and it
            // receives the manager's own list. hasMore is true once the root count reaches the
            // limit.
            if (mListener != null) {
                if (mListener != null) {
                    mListener.onResponse(mHistory, (numberOfRootEvents < mLimitNumberOfHistoryToDisplay) ? false : true);
                }
            }
        } else {
            LogUtil.d(TAG, "continue");
            // With no last event, mUUID keeps its previous value for the next request.
            if (response.getLastEvent() == null) {
                LogUtil.d(TAG, "fail to getLastEvent");
            } else {
                mUUID = response.getLastEvent().getID();
            }
            // The waiting flag stays set, so the posted pollHistory call takes the branch that
            // continues paging.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pollHistory();
                }
            });
        }
    }

    /**
     * Returns the field itself, so callers see any later changes made through it.
     */
    public synchronized List<HistoryEvents> getHistoryList() {
        return mHistory;
    }

    private void msg(String value) {
        LogLinphone.d(value);
        ToastUtil.show(value);
    }

    /**
     * Shows the toast on the main thread whatever thread calls this.
     */
    private void postmsg(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                msg(msg);
            }
        });
    }

    /**
     * Locks on the manager, like the other users of the list. Only top-level entries are matched by
     * sender; linked events go with their parent.
     */
    private void removeHistoryForUUID(String uuidToRmv) {
        synchronized (this) {
            // Matches are collected first and removed after the loop, so the list is not changed
            // while it is being iterated.
            List<HistoryEvents> removeList = new ArrayList<>();
            for (HistoryEvents event : mHistory) {
                if (event.getSender() != null) {
                    if (event.getSender().equals(uuidToRmv)) {
                        removeList.add(event);
                    }
                }
            }

            mHistory.removeAll(removeList);
        }
    }

    private void dumpEvents() {
    }

    /*
     * PollServiceTrigger callbacks
     */
    @Override
    public void commonTrigger() {
    }

    /**
     * For each configured gateway whose user lacks history access, removes the root entries whose
     * sender is that gateway's UUID. Gateways with a null user are only logged.
     */
    @Override
    public void okTrigger() {
        for (ConfigParser parser : ConfigParser.all()) {
            if (parser.getUser() == null) {
                LogLinphone.d("NULL user for ipgw " + parser.getGatewayName() + " / " + parser.getGatewayUuid());
            } else {
                LogLinphone.d("User " + parser.getUser().getUsername() + " autorized");
                if (!parser.getUser().isAccesshistoryAuthorized()) {
                    LogLinphone.d("Removing history for IPGW " + parser.getGatewayUuid());
                    removeHistoryForUUID(parser.getGatewayUuid());
                }
            }
        }
    }

    /**
     * Removes root entries sent by each removed gateway.
     */
    @Override
    public void ipgwRemoved(List<AbbGatewayItem> removedItems) {
        for (AbbGatewayItem item : removedItems) {
            removeHistoryForUUID(item.uuid);
        }
    }

    public void setOnGetHistoryListener(OnGetHistoryListener listener) {
        mListener = listener;
    }

    public void setRunnableToRunOnceHistoryIsPolled(Runnable runnableToRunOnceHistoryIsPolled) {
        mRunnableToRunOnceHistoryIsPolled = runnableToRunOnceHistoryIsPolled;
    }

    interface PostOnResponse {
        void onResponse(AbbResponse response);
    }

    /**
     * onResponse gets the manager's live list; onError is posted to the main thread after a
     * failure or timeout.
     */
    public interface OnGetHistoryListener {
        void onResponse(List<HistoryEvents> historyList, boolean hasMore);

        void onError();
    }
}
