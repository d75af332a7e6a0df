/*
 * Stores and reads history events through the session's HistoryEventsDao, using one shared
 * instance from getInstance. Writes either replace single rows or, in addHistoryEventsAndChild,
 * insert only new events plus their linked child events inside one transaction. Reads return root
 * events, meaning rows whose ParentId is null, ordered by ascending AutoId, with optional filters:
 * a device uuid matched as a substring of Payload, and an AutoId lower bound for paging. Each read
 * runs in a session transaction and touches every result's links before returning.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

// 单例，负责历史记录表查询
public class DESHistoryEventsDAO {
    /**
     * Log tag for the message written when the batch insert in addHistoryEventsAndChild fails.
     */
    private static String TAG="DESHistoryEventsDAO";
    private static volatile DESHistoryEventsDAO mInstance;

    /**
     * Lazily creates the one instance with double-checked locking; the field is volatile so a
     * second thread cannot see a half-built instance between the two null checks.
     */
    public static DESHistoryEventsDAO getInstance() {
        if(mInstance == null) {
            synchronized (DESHistoryEventsDAO.class) {
                if(mInstance == null) {
                    mInstance = new DESHistoryEventsDAO();
                }
            }
        }
        return mInstance;
    }



    /**
     * Inserts or overwrites the row with the same key in one statement, outside any explicit
     * transaction; the event's links are not written here.
     */
    public void addHistoryEvents(HistoryEvents historyEvents) {
        DBManager.getInstance().getDaoSession().getHistoryEventsDao().insertOrReplace(historyEvents);
    }

    /**
     * Inserts each event in eventsToInsert whose id does not match any id in existsEvents, then
     * the links of those events, all in one transaction; returns true on success and false if
     * anything throws, leaving both lists unchanged.
     */
    public boolean addHistoryEventsAndChild(List<HistoryEvents> eventsToInsert,List<HistoryEvents> existsEvents) {
        Callable<Boolean> historyEventsCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Works on a copy so that removing known events does not change the caller's
                // eventsToInsert.
                List<HistoryEvents>eventsList=new ArrayList<>();
                eventsList.addAll(eventsToInsert);
                // Walks from the end so that removing index i never shifts an element not yet
                // visited; with ids [A,B,C] and existing [B], index 2 keeps C, index 1 removes B,
                // index 0 keeps A, giving [A,C].
                for(int index=eventsList.size()-1;index>=0;index--){
                    for(HistoryEvents event:existsEvents){
                        if(eventsList.get(index).getId().equals(event.getId())){
                            eventsList.remove(index);
                            break;
                        }
                    }
                }

                // Parents are written before children; children come only from events that
                // survived the filter, so links of already stored events are not rewritten.
                DBManager.getInstance().getDaoSession().getHistoryEventsDao().insertOrReplaceInTx(eventsList);
                List<HistoryEvents> childList = new ArrayList<>();
                for (HistoryEvents event : eventsList) {
                    childList.addAll(event.getLinks());
                }
                DBManager.getInstance().getDaoSession().getHistoryEventsDao().insertOrReplaceInTx(childList);
                return true;
            }
        };
        try {
            // If the callable throws, the transaction rolls back and callInTxNoException rethrows
            // unchecked; the catch below logs it and the method returns false.
            Boolean result = DBManager.getInstance().getDaoSession().callInTxNoException(historyEventsCallable);
            return result;
        } catch (Exception e) {
            LogUtil.d(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Returns the next page of up to ten root events after topHistoryEvents; if its AutoId is 40,
     * rows with AutoId 41 and above come back in ascending order.
     */
    public List<HistoryEvents> getRootHistoryEvents10Item(HistoryEvents topHistoryEvents) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                List<HistoryEvents> list = DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.ParentId.isNull(),HistoryEventsDao.Properties.AutoId.gt(topHistoryEvents.getAutoId()))
                        .orderAsc(HistoryEventsDao.Properties.AutoId)
                        .limit(10)
                        .build().forCurrentThread().list();
                // Calls getLinks on each result inside the transaction and discards the value, so
                // whatever that getter loads happens before the list leaves this method.
                for (HistoryEvents historyEvents : list) {
                    historyEvents.getLinks();
                }
                return list;
            }
        });
    }

    //根据uuid查询
    public List<HistoryEvents> getRootHistoryEventsNewestItemOfDevice( String uuid,int defaultHistorySize) {
        // Payload is matched with LIKE '%uuid%', so any root event whose payload contains the uuid
        // text matches, and % or _ inside uuid act as wildcards; returns at most
        // defaultHistorySize rows starting from the lowest AutoId.
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                List<HistoryEvents> list = DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.ParentId.isNull(),HistoryEventsDao.Properties.Payload.like("%"+uuid+"%"))
                        .orderAsc(HistoryEventsDao.Properties.AutoId)
                        .limit(defaultHistorySize)
                        .build().forCurrentThread().list();
                for (HistoryEvents historyEvents : list) {
                    historyEvents.getLinks();
                }
                return list;
            }
        });
    }

    /**
     * Returns the ten root events with the lowest AutoId values, since the order is ascending.
     */
    public List<HistoryEvents> getRootHistoryEventsNewest10Item() {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                List<HistoryEvents> list = DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.ParentId.isNull())
                        .orderAsc(HistoryEventsDao.Properties.AutoId)
                        .limit(10)
                        .build().forCurrentThread().list();
                for (HistoryEvents historyEvents : list) {
                    historyEvents.getLinks();
                }
                return list;
            }
        });
    }

    /**
     * Same query as getRootHistoryEventsLimit with the page size fixed at ten.
     */
    public List<HistoryEvents> getRootHistoryEvents10Item(String uuid, HistoryEvents topHistoryEvents) {
        return getRootHistoryEventsLimit(uuid,topHistoryEvents,10);
    }

    /**
     * Combines the AutoId bound of topHistoryEvents with the uuid substring match on Payload,
     * returning up to defaultHistorySize root rows after that AutoId.
     */
    public List<HistoryEvents> getRootHistoryEventsLimit(String uuid, HistoryEvents topHistoryEvents,int defaultHistorySize){
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                List<HistoryEvents> list = DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.ParentId.isNull(),HistoryEventsDao.Properties.AutoId.gt(topHistoryEvents.getAutoId()),
                                HistoryEventsDao.Properties.Payload.like("%"+uuid+"%"))
                        .orderAsc(HistoryEventsDao.Properties.AutoId)
                        .limit(defaultHistorySize)
                        .build().forCurrentThread().list();
                for (HistoryEvents historyEvents : list) {
                    historyEvents.getLinks();
                }
                return list;
            }
        });
    }

    /**
     * Same as getRootHistoryEventsNewestItemOfDevice: root events whose Payload contains uuid,
     * lowest AutoId first, at most defaultHistorySize rows.
     */
    public List<HistoryEvents> getRootHistoryEventsLimit(String uuid,int defaultHistorySize){
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                List<HistoryEvents> list = DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.ParentId.isNull(),
                                HistoryEventsDao.Properties.Payload.like("%"+uuid+"%"))
                        .orderAsc(HistoryEventsDao.Properties.AutoId)
                        .limit(defaultHistorySize)
                        .build().forCurrentThread().list();
                for (HistoryEvents historyEvents : list) {
                    historyEvents.getLinks();
                }
                return list;
            }
        });
    }

    /**
     * Reloads stored rows whose Id is among the given events' ids; unlike the other reads it
     * applies no ParentId filter, no order and no link loading, and ids not in the table just
     * yield fewer rows.
     */
    public List<HistoryEvents> getRootHistoryEventsIn(List<HistoryEvents> events) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<HistoryEvents>>() {
            @Override
            public List<HistoryEvents> call() throws Exception {
                // Collects ids into an array so they can be passed to the IN condition as a list.
                String []ids = new String[events.size()];
                for (int i=0; i<events.size(); ++i) {
                    ids[i] = events.get(i).getId();
                }
                return DBManager.getInstance().getDaoSession().getHistoryEventsDao().queryBuilder()
                        .where(HistoryEventsDao.Properties.Id.in(Arrays.asList(ids))).build().forCurrentThread().list();
            }
        });
    }

    /**
     * Removes every history event row, root and child alike.
     */
    public void deleteAll(){
        DBManager.getInstance().getDaoSession().getHistoryEventsDao().deleteAll();
    }

    public void delete(HistoryEvents des_ap_history_entity) {
        DBManager.getInstance().getDaoSession().getHistoryEventsDao().delete(des_ap_history_entity);
    }

}
