/*
 * Serves history event pages by combining a network poll through the HistoryManager singleton with
 * a local cache in DESHistoryEventsDAO, keeping only events whose account domain has history
 * access. getHistory installs a response listener and then starts a poll. The listener rewrites
 * the cache and answers with root events read back from it, posted to the main thread. Paging
 * passes the oldest event already shown, and mLoadMode, set by each network response, decides
 * whether the next page is tried from the cache first. The device variants read only the cache,
 * filtered the same way, and answer synchronously.
 */
package com.zenrevo.welcome.sdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenrevo.welcome.config.AdapterUser;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.config.HistoryManager;
import com.zenrevo.welcome.db.DESHistoryEventsDAO;
import com.zenrevo.welcome.sdk.interfaceView.DESHistoryFunction;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.LicenseStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class DESHistoryModel implements DESHistoryFunction {

    private static final String TAG = DESHistoryModel.class.getSimpleName();

    /**
     * Poll responses are posted here so listeners see them on the main thread; the direct
     * onSuccess calls in getHistory run on the caller's thread instead.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private static final int LOAD_MODE_FROM_NETWORK = 1;
    private static final int LOAD_MODE_FROM_DATABASE = 2;
    /**
     * Holds the mode chosen by the most recent getHistory response, which is cache mode if any
     * returned root event was already stored; it is 0 until a response arrives, and getHistory
     * treats 0 like network mode.
     */
    private int mLoadMode;

    public DESHistoryModel() {
    }

    @Override
    public void getHistory(final boolean isFirstPage, final HistoryEvents olderThanEvent,
            final ActionCallbackListener<List<HistoryEvents>> listener) {

        // A later page needs the oldest event already shown as its anchor; without an id the call
        // fails at once with the timeout string and no poll is made.
        if (!isFirstPage && (olderThanEvent == null || TextUtils.isEmpty(olderThanEvent.getId()))) {
            if (listener != null) {
                Context context = GlobalIpHelper.getInstance().getContext();
                CommonUtils.getInstance();
                listener.onFailure("TIME_OUT", context.getString(CommonUtils.getStringResID("request_timeout")));
            }
            LogUtil.d(TAG, "orderThanId must not be null when isFirstPage is false");
            return;
        }

        // Without an active license the caller gets an empty page and no poll is made.
        if (!LicenseStatusUtils.isAppLicenseActivate()) {
            LogUtil.d(TAG, "App has no license");
            if (listener != null) {
                listener.onSuccess(new ArrayList<HistoryEvents>());
            }
            return;
        }
        LogUtil.d(TAG, "DES1 getHistory");

        // Shared by the response listener and the cache branch below; the listener clears it
        // before refilling, so events put in by filterBysAuth are replaced once a network reply
        // arrives.
        final List<HistoryEvents> result = new ArrayList<>();
        // The listener is installed before any pollHistory call below so that the response is
        // routed to this request.
        HistoryManager.getInstance().resetHistory();
        HistoryManager.getInstance().setOnGetHistoryListener(new HistoryManager.OnGetHistoryListener() {
            @Override
            public void onResponse(final List<HistoryEvents> data, boolean isCache) {
                // A first page rebuilds the cache from scratch, so only events stored from this
                // poll onward remain.
                if (isFirstPage) {
                    DESHistoryEventsDAO.getInstance().deleteAll();
                }
                List<HistoryEvents> inDbList = DESHistoryEventsDAO.getInstance()
                                                   .getRootHistoryEventsIn(data);
                // Finding any returned root event already cached means the cache overlaps the
                // server data, so the next older page will be tried from the cache first.
                if (inDbList.size() > 0) {
                    mLoadMode = LOAD_MODE_FROM_DATABASE;
                } else {
                    mLoadMode = LOAD_MODE_FROM_NETWORK;
                }
                DESHistoryEventsDAO.getInstance().addHistoryEventsAndChild(data, inDbList);
                LogUtil.d(TAG, "===============get from net " + data.size());

                dumpEvents(data);
                result.clear();
                // The delivered page is read back from the cache, which now holds data merged with
                // what was already stored, rather than taken from data directly.
                if (isFirstPage) {
                    result.addAll(
                            DESHistoryEventsDAO.getInstance().getRootHistoryEventsNewest10Item());
                } else {
                    result.addAll(
                            DESHistoryEventsDAO.getInstance().getRootHistoryEvents10Item(olderThanEvent));
                }
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
                // Detaching after a successful reply keeps a later poll from firing this request's
                // listener again; onError leaves it attached.
                HistoryManager.getInstance().setOnGetHistoryListener(null);
            }

            @Override
            public void onError() {
                if (listener != null) {
                    Context context = GlobalIpHelper.getInstance().getContext();
                    CommonUtils.getInstance();
                    listener.onFailure("TIME_OUT", context.getString(CommonUtils.getStringResID("request_timeout")));
                }
            }
        });

        if (isFirstPage) {
            HistoryManager.getInstance().pollHistory(null);
        } else {
            // Cache-first path. Example: if 7 cached events are older than the anchor, the poll
            // asks for 3 more older than the seventh. With none cached it polls older than the
            // anchor. A full page of 10 is answered from the filtered cache without polling.
            if (mLoadMode == LOAD_MODE_FROM_DATABASE) {
                List<HistoryEvents> db10Items = DESHistoryEventsDAO.getInstance()
                                                    .getRootHistoryEvents10Item(olderThanEvent);
                filterBysAuth(result, db10Items);
                LogUtil.d(TAG, "===============load from db " + db10Items.size());
                dumpEvents(db10Items);

                // fewer than a full page cached: fetch the rest from the network
                if (db10Items.size() > 0 && db10Items.size() < 10) {
                    HistoryManager.getInstance()
                            .pollHistory(db10Items.get(db10Items.size() - 1).getId(),
                                    10 - db10Items.size());
                } else if (db10Items.size() == 0) {
                    HistoryManager.getInstance().pollHistory(olderThanEvent.getId());
                } else {
                    // Here the filtered list is delivered synchronously on the caller's thread,
                    // while the installed listener stays registered with no poll pending.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            } else {
                HistoryManager.getInstance().pollHistory(olderThanEvent.getId());
            }
        }
    }

    /**
     * Copies into out each event whose first local_id payload has the form name@domain with the
     * domain in getAuthDomain; a value without '@' splits into one part and is skipped, and with
     * several '@' only the text between the first two is compared.
     */
    private void filterBysAuth(List<HistoryEvents> out,
                               List<HistoryEvents> db10Items) {
        List<String> authedDomain = getAuthDomain();
        for (HistoryEvents event : db10Items) {
            String local_id = event.getFirstStringFromAllPayloads("local_id");
            if (!TextUtils.isEmpty(local_id)) {
                String[] split = local_id.split("@");
                if (split.length > 1 && authedDomain.contains(split[1])) {
                    out.add(event);
                }
            }
        }
    }

    /**
     * Collects the SIP domain of each config whose user has history access authorized; configs
     * without a user are skipped and duplicate domains are kept.
     */
    private List<String> getAuthDomain() {
        List<String> authedDomain = new ArrayList<>();
        List<ConfigParser> cps = ConfigParser.all();
        // Iteration holds the lock of the list object returned by ConfigParser.all(), so it does
        // not interleave with other code synchronizing on that same list.
        synchronized (cps) {
            for (ConfigParser cp : cps) {
                AdapterUser user = cp.getUser();
                if (user != null && user.isAccesshistoryAuthorized()) {
                    authedDomain.add(cp.getSipDomain());
                }
            }
        }
        return authedDomain;
    }

    private void dumpEvents(List<HistoryEvents> db10Items) {
    }

    @Override
    public void getDeviceHistory(String serialNumber, boolean isFirstPage, HistoryEvents orderThanId,
            ActionCallbackListener<List<HistoryEvents>> listener) {
        // Unlike getHistory, a missing anchor here throws instead of reporting failure through the
        // listener.
        if (!isFirstPage && (orderThanId == null || TextUtils.isEmpty(orderThanId.getId()))) {
            throw new IllegalArgumentException("orderThanId must not be null when isFirstPage is false");
        }
        final List<HistoryEvents> result = new ArrayList<>();

        // The field is shared, so this also forces cache mode for the next getHistory call.
        mLoadMode = LOAD_MODE_FROM_DATABASE;
        if (isFirstPage) {
            // The first page starts a poll but reports failure at once; the poll's reply goes to
            // whatever listener HistoryManager currently holds.
            HistoryManager.getInstance().pollHistory(null);
            listener.onFailure("TIME_OUT", "no device history");
        } else {
            List<HistoryEvents> db10Items = DESHistoryEventsDAO.getInstance()
                                                .getRootHistoryEvents10Item(
                                                        serialNumber, orderThanId);
            filterBysAuth(result, db10Items);
            LogUtil.d(TAG, "===============load from db " + db10Items.size());
            dumpEvents(db10Items);
            if (result.size() > 0) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            } else {
                // Failure paths call the listener without a null check, so callers must pass one.
                listener.onFailure("TIME_OUT", "no device history");
            }
        }
    }

    @Override
    public void getLocalDeviceHistory(String serialNumber,
                                      ActionCallbackListener<List<HistoryEvents>> listener) {
        // Reads up to 30 cached root events for the device with no network involved, then applies
        // the same domain filter.
        List<HistoryEvents> db10Items = DESHistoryEventsDAO.getInstance()
                                            .getRootHistoryEventsLimit(serialNumber, 30);
        List<HistoryEvents> resultItems = new ArrayList<>();
        filterBysAuth(resultItems, db10Items);
        if (resultItems.size() > 0) {
            if (listener != null) {
                listener.onSuccess(resultItems);
            }
        } else {
            listener.onFailure("TIME_OUT", "no device history");
        }
    }
}
