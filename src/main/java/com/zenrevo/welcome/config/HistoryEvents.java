/*
 * Models one history event, such as a ring, missed call or screenshot, as a greenDAO entity whose
 * child events hang off it through links, loaded from the DAO on demand. Events built from the
 * network decode a Base64 payload and start with an empty link list. Events rebuilt by the DAO
 * start with links null and load them lazily through the attached DaoSession. Queries such as
 * getRootEventType, containsEvent and getFirstStringFromAllPayloads walk that tree and read JSON
 * fields from each payload. Only imagePath survives parceling, and getUri exposes it for IPhoto.
 */
package com.zenrevo.welcome.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;
import com.zenrevo.welcome.db.HistoryEventsDao;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEvents implements IPhoto {
    /**
     * Derived values: minute 60, day 1440, week 10080, month 44640, year 525600.
     */
    private static final int minute = 60;
    private static final int day = 24 * 60;
    private static final int month = day * 31;
    private static final long serialVersionUID = 10;
    private static final String TAG = "HistoryEvents";

    private static final int week = day * 7;
    private static final int year = day * 365;

    /**
     * getRootEventType returns one of these three values.
     */
    public static final int EVENT_CALL_IN = 0;
    public static final int EVENT_CALL_OUT = 1;
    public static final int EVENT_MISSED = 3;

    /**
     * Filled by the DAO constructor and setter; equals and hashCode ignore it and use id instead.
     */
    private Long autoId;

    private String id;

    private String timestamp;

    private String type;

    private String destination;

    private String sender;

    private Date date;

    private String payload = null;
    private byte[] data = null;

    private String parentId;

    private String imagePath;

    /**
     * A null value means the links are not loaded yet. The network constructor sets an empty list,
     * the other constructors leave it null until getLinks or getLinkedEvents queries the DAO, and
     * resetLinks sets it back to null.
     */
    private List<HistoryEvents> links;

    /**
     * payload arrives Base64-encoded and invalid Base64 throws from Base64.decode. Other types
     * keep the decoded text, using the default charset. Screenshots keep the decoded bytes in data
     * and the Base64 text in payload. A null type throws.
     */
    public HistoryEvents(String id, String timestamp, String type, String destination, String payload) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.destination = destination;
        this.payload = new String(Base64.decode(payload, Base64.DEFAULT));
        // For screenshots the text is decoded a second time into data, and payload reverts to the
        // Base64 text, so getStringFromPayload finds no JSON and returns null for them.
        if (type.equals("com.zenrevo.ispf.event.welcome.screenshot")) {
            data = Base64.decode(payload, Base64.DEFAULT);
            this.payload = payload;
        }
        // Starting with an empty list lets addLinkedEvent work at once and keeps getLinks from
        // going to the DAO, which this instance has no session for.
        links = new ArrayList<HistoryEvents>();
        // Kept if parsing fails, so date is never null for events built by this constructor.
        date = new Date(); // Fallback on current timestamp

        try {
            // The pattern needs a literal T between date and time and a time zone straight after
            // the seconds. Any other shape throws ParseException, which is logged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            date = sdf.parse(timestamp);
        } catch (ParseException e) {
            LogLinphone.e("Can't parse timestamp " + timestamp);
        }
    }

    /**
     * Used when loading from the database; links and daoSession stay null until __setDaoSession
     * and a later getLinks.
     */
    public HistoryEvents(Long autoId, String id, String timestamp, String type,
                         String destination, String sender, Date date, String payload, String parentId,
                         String imagePath) {
        this.data = null;
        this.autoId = autoId;
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.destination = destination;
        this.sender = sender;
        this.date = date;
        this.payload = payload;
        this.parentId = parentId;
        this.imagePath = imagePath;
    }

    public HistoryEvents() {
        this.data = null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two events match when their ids match, whatever their other fields. Both methods call
        // getId() with no null check, so id must be set first.
        if (!(obj instanceof HistoryEvents)) {
            return false;
        }
        return ((HistoryEvents) obj).getId().equals(this.getId());
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * Formatters use the default time zone and locale and are built on each call. date must be
     * non-null; the network constructor ensures that, and the other constructors leave it to their
     * callers.
     */
    public String getDateTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public String getDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public String getTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    public String getDisplayableType() {
        // Strings come from the PollService context, so this returns an empty string until that
        // service exists.
        Context context = PollService.instance();
        if (context == null) {
            LogUtil.e(TAG, "PollService is not ready");
            return "";
        }
        if (getRawType().equals("com.zenrevo.ispf.event.welcome.ring")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_ring"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.call-missed")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_missed"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.call-surveillance")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_surveillance"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.call-answered")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_answered"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.door-open")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_open_door"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.light")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_switch_light"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.screenshot")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_screenshot"));
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.call-terminated")) {
            return context.getString(CommonUtils.getInstance().getStringResID("history_event_terminated"));
        }
        // Any type not matched above, including one that differs only in case, shows the
        // device_Unknown text.
        return context.getString(CommonUtils.getInstance().getStringResID("device_Unknown"));
    }

    public void addLinkedEvent(HistoryEvents linkedEvent) {
        // Needs links to be non-null, which holds for network-built events or after the links have
        // been loaded.
        links.add(linkedEvent);
    }

    public List<HistoryEvents> getLinkedEvents() {
        // Unlike getLinks, a detached entity does not throw here: it borrows the DBManager session
        // and keeps it in daoSession for later calls.
        if (links == null) {
            if (daoSession == null) {
                daoSession = DBManager.getInstance().getDaoSession();
            }
            links = daoSession.getHistoryEventsDao()._queryHistoryEvents_Links(id);
        }
        Comparator<HistoryEvents> c = new Comparator<HistoryEvents>() {
            @Override
            public int compare(HistoryEvents o1, HistoryEvents o2) {
                // Handle screencaps separate from standard events
                boolean isScreenCap01 = !o1.getRawType().equals("com.zenrevo.ispf.event.welcome.screenshot");
                // Despite their names, each flag is true for an event that is not a screenshot.
                // The subtraction gives -1 when only o1 is a screenshot, so screenshots sort ahead
                // of all other events.
                boolean isScreenCap02 = !o2.getRawType().equals("com.zenrevo.ispf.event.welcome.screenshot");
                if (isScreenCap01 != isScreenCap02) {
                    return (isScreenCap01 ? 1 : 0) - (isScreenCap02 ? 1 : 0);
                }

                // Return the result of comparison of the timestamps
                if (o1.getDate().getTime() < o2.getDate().getTime()) {
                    return -1;
                } else if (o1.getDate().getTime() == o2.getDate().getTime()) {
                    return 0;
                } else if (o1.getDate().getTime() > o2.getDate().getTime()) {
                    return 1;
                }
                return 0;
            }
        };
        // Sorts the cached list in place on every call, so the order seen through getLinks or the
        // links field changes too.
        Collections.sort(links, c);
        return links;
    }

    public List<HistoryEvents> getLinkedEventsOfType(String type) {
        List<HistoryEvents> result = new ArrayList<>();
        // Reads the links field without loading it, so links must already be built or loaded; only
        // direct children are checked.
        for (HistoryEvents event : links) {
            if (event.getRawType().equals(type)) {
                result.add(event);
            }
        }
        return result;
    }

    public String getDestinationDisplayName() {
        // The destination is looked up as a gateway uuid. Unknown ones get a fixed English label
        // rather than a resource string.
        ConfigParser gateway = ConfigParser.findByUuid(getDestination());
        if (gateway != null) {
            return gateway.getGatewayName();
        } else {
            return "Unknown IP Gateway";
        }
    }

    public String getStringFromPayload(String key) {
        // Null is returned when there is no payload, when the text is not a JSON object (as with a
        // screenshot's Base64 payload), or when the key is missing.
        if (payload == null) {
            return null;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(getPayload());
            return obj.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean getBoolFromPayload(String key) {
        // Same lookup as above but with false as the fallback, so a missing key and a stored false
        // look alike.
        if (payload == null) {
            return false;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(getPayload());
            return obj.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return getRawType() + " (" + getId() + ")" + " to " + getDestination() + " at " + getTimestamp();
    }

    public int getRootEventType() {
        // Only direct links are scanned. A ring with any linked call-missed gives EVENT_MISSED
        // (3), and a ring without one gives EVENT_CALL_IN (0). Surveillance gives EVENT_CALL_OUT
        // (1), and every other type falls back to EVENT_CALL_IN. Going through getLinkedEvents
        // also loads and re-sorts the links.
        if (getRawType().equals("com.zenrevo.ispf.event.welcome.ring")) {
            for (HistoryEvents event : this.getLinkedEvents()) {
                if (event.getRawType().equals("com.zenrevo.ispf.event.welcome.call-missed")) {
                    return EVENT_MISSED;
                }
            }
            return EVENT_CALL_IN;
        } else if (getRawType().equals("com.zenrevo.ispf.event.welcome.call-surveillance")) {
            return EVENT_CALL_OUT;
        }
        return EVENT_CALL_IN;
    }

    public String getFirstStringFromAllPayloads(String key) {
        String value = getStringFromPayload(key);
        // Empty strings count as absent, so an empty value falls through to the children. The
        // search goes one level deep, and getLinks throws if links are unloaded and no session is
        // attached.
        if (!TextUtils.isEmpty(value)) return value;
        for (HistoryEvents e : getLinks()) {
            value = e.getStringFromPayload(key);
            if (!TextUtils.isEmpty(value)) return value;
        }
        return null;
    }

    public boolean containsEvent(String eventType) {
        // Depth-first over the whole tree through getLinks, so each unloaded level can query the
        // database. type must be non-null or equals throws.
        if (type.equals(eventType)) {
            return true;
        }
        for (HistoryEvents e : getLinks()) {
            if (e.containsEvent(eventType)) {
                return true;
            }
        }
        return false;
    }

    public HistoryEvents getFirstEventOfType(String eventType) {
        if (type.equals(eventType)) {
            return this;
        }

        // Uses the links field directly at every level, so each visited node needs its links
        // already built or loaded. The first match in depth-first order wins.
        for (HistoryEvents e : links) {
            HistoryEvents result = e.getFirstEventOfType(eventType);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** Used for active entity operations. */
    private transient HistoryEventsDao myDao;

    /**
     * Both DAO fields are transient, so Java serialization skips them; __setDaoSession fills them
     * when the DAO attaches the entity.
     */
    private transient DaoSession daoSession;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public synchronized void resetLinks() {
        // The next getLinks or getLinkedEvents call queries the DAO again instead of returning the
        // cached list.
        links = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw DaoException afterwards.
        myDao = daoSession != null ? daoSession.getHistoryEventsDao() : null;
    }

    @Override
    public String getUri() {
        return getImagePath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only imagePath is written, so an unparceled copy has null id, type, date and links. Its
        // getLinks throws, since no session is attached.
        dest.writeString(this.imagePath);
    }

    public Long getAutoId() {
        return this.autoId;
    }

    public void setAutoId(Long autoId) {
        this.autoId = autoId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return this.type;
    }

    public String getRawType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPayload() {
        return this.payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    protected HistoryEvents(Parcel in) {
        // Mirror of writeToParcel: reads back the single string written there.
        this.imagePath = in.readString();
    }

    public List<HistoryEvents> getLinks() {
        // The query runs outside the lock, and inside it the result is stored only if links is
        // still null. When two threads race, both return the list the first one stored.
        if (links == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HistoryEventsDao targetDao = daoSession.getHistoryEventsDao();
            List<HistoryEvents> linksNew = targetDao._queryHistoryEvents_Links(id);
            synchronized (this) {
                if (links == null) {
                    links = linksNew;
                }
            }
        }
        return links;
    }

    public static final Parcelable.Creator<HistoryEvents> CREATOR = new Parcelable.Creator<HistoryEvents>() {
        @Override
        public HistoryEvents createFromParcel(Parcel source) {
            return new HistoryEvents(source);
        }

        @Override
        public HistoryEvents[] newArray(int size) {
            return new HistoryEvents[size];
        }
    };
}
