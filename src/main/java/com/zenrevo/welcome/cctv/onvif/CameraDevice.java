package com.zenrevo.welcome.cctv.onvif;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.config.ICCTVPair;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.CameraDeviceDao;
import com.zenrevo.welcome.db.CameraListDao;
import com.zenrevo.welcome.db.CameraProfileDao;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * An ONVIF camera or recorder found on the network, stored once its login succeeded. serviceURL
 * is its device service address; the media streams are its CameraLists (one per video source),
 * each with its CameraProfiles.
 */
@Entity
public class CameraDevice implements ICamera, IDevice, ICCTVPair, Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private String devUuid;
    private String name;
    public String serviceURL;
    private String username;
    private String password;
    private boolean isPair;
    /**
     * 0 for one video source, 1 for several (a recorder).
     */
    private int type;

    @ToMany(referencedJoinProperty = "devId")
    private List<CameraList> cameraLists;

    @ToMany(referencedJoinProperty = "devId")
    private List<CameraProfile> profiles;

    private transient boolean online;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CameraDeviceDao myDao;

    public CameraDevice(Long id, String devUuid, String name, String serviceURL, String username, String password,
                        boolean isPair, int type) {
        this.id = id;
        this.devUuid = devUuid;
        this.name = name;
        this.serviceURL = serviceURL;
        this.username = username;
        this.password = password;
        this.isPair = isPair;
        this.type = type;
    }

    public CameraDevice() {
    }

    /**
     * Two objects stand for the same camera when their devUuid matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CameraDevice) {
            return TextUtils.equals(devUuid, ((CameraDevice) obj).getDevUuid());
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "CameraDevice{" +
                "id=" + id +
                ", devUuid='" + devUuid + '\'' +
                ", name='" + name + '\'' +
                ", serviceURL='" + serviceURL + '\'' +
                ", isPair=" + isPair +
                ", type=" + type +
                ", cameraLists=" + cameraLists +
                '}';
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getDevUuid() {
        return devUuid;
    }

    @Override
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, or the UUID while the camera has none.
     */
    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? devUuid : name;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * The service URL is the camera's address.
     */
    @Override
    public String getAddress() {
        return serviceURL;
    }

    @Override
    public void setAddress(String address) {
        this.serviceURL = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public void setUserName(String userName) {
        this.username = userName;
    }

    @Override
    public String getUserPassword() {
        return password;
    }

    @Override
    public void setUserPassword(String userPassword) {
        this.password = userPassword;
    }

    public boolean getIsPair() {
        return isPair;
    }

    public void setIsPair(boolean isPair) {
        this.isPair = isPair;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        this.isPair = pair;
    }

    /**
     * 2 when paired, 0 otherwise.
     */
    @Override
    public int pairState() {
        return isPair ? 2 : 0;
    }

    @Override
    public int getPriority() {
        return PRIORITY_CCTV_ONVIF;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only the int overload stores a type.
     */
    @Override
    public void setType(String type) {
    }

    @Override
    public String getGetwayName() {
        return null;
    }

    @Override
    public void setGetwayName(String getwayName) {
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public Boolean isAuthorized() {
        return null;
    }

    @Override
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public Boolean Secondunlock() {
        return null;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<CameraList> getCameraLists() {
        if (cameraLists == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CameraListDao targetDao = daoSession.getCameraListDao();
            List<CameraList> cameraListsNew = targetDao._queryCameraDevice_CameraLists(id);
            synchronized (this) {
                if (cameraLists == null) {
                    cameraLists = cameraListsNew;
                }
            }
        }
        return cameraLists;
    }

    /**
     * Holds the lists the camera reported until they are stored.
     */
    public synchronized void setCameraLists(List<CameraList> cameraLists) {
        this.cameraLists = cameraLists;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCameraLists() {
        cameraLists = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<CameraProfile> getProfiles() {
        if (profiles == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CameraProfileDao targetDao = daoSession.getCameraProfileDao();
            List<CameraProfile> profilesNew = targetDao._queryCameraDevice_Profiles(id);
            synchronized (this) {
                if (profiles == null) {
                    profiles = profilesNew;
                }
            }
        }
        return profiles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProfiles() {
        profiles = null;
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCameraDeviceDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The lists and profiles are not written; the copy reads them from the database.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.devUuid);
        dest.writeString(this.name);
        dest.writeString(this.serviceURL);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeByte(this.isPair ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
    }

    protected CameraDevice(Parcel in) {
        __setDaoSession(DBManager.getInstance().getDaoSession());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.devUuid = in.readString();
        this.name = in.readString();
        this.serviceURL = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.isPair = in.readByte() != 0;
        this.type = in.readInt();
        this.online = in.readByte() != 0;
    }

    public static final Creator<CameraDevice> CREATOR = new Creator<CameraDevice>() {
        @Override
        public CameraDevice createFromParcel(Parcel source) {
            return new CameraDevice(source);
        }

        @Override
        public CameraDevice[] newArray(int size) {
            return new CameraDevice[size];
        }
    };
}
