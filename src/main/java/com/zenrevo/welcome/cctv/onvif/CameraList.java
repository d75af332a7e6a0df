package com.zenrevo.welcome.cctv.onvif;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.CameraListDao;
import com.zenrevo.welcome.db.CameraPhotoDao;
import com.zenrevo.welcome.db.CameraProfileDao;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * One video source (channel) of a CameraDevice: the stream it plays (token, size, rate, rtspUri of
 * the chosen profile), the media service address (mediaURL), and all its profiles and snapshots.
 */
@Entity
public class CameraList implements ICamera, IDevice, IChannel, Parcelable {

    @Id(autoincrement = true)
    private Long id;
    /** Id of the CameraDevice this list belongs to. */
    private Long devId;
    private String devUuid;
    private String name;
    private String userName;
    private String userPassword;
    private int type;
    private String token;
    private String mediaURL;
    private String rtspUri;
    public int width;
    public int height;
    public int rate;

    @ToMany(referencedJoinProperty = "cameraId")
    private List<CameraProfile> profiles;

    @ToMany(referencedJoinProperty = "devId")
    private List<CameraPhoto> photos;

    private transient boolean online;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CameraListDao myDao;

    public CameraList(Long id, Long devId, String devUuid, String name, String userName, String userPassword, int type,
                      String token, String mediaURL, String rtspUri, int width, int height, int rate) {
        this.id = id;
        this.devId = devId;
        this.devUuid = devUuid;
        this.name = name;
        this.userName = userName;
        this.userPassword = userPassword;
        this.type = type;
        this.token = token;
        this.mediaURL = mediaURL;
        this.rtspUri = rtspUri;
        this.width = width;
        this.height = height;
        this.rate = rate;
    }

    public CameraList() {
    }

    @Override
    public String toString() {
        return "CameraList{" +
                "id=" + id +
                ", devId=" + devId +
                ", devUuid='" + devUuid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", token='" + token + '\'' +
                ", mediaURL='" + mediaURL + '\'' +
                ", rtspUri='" + rtspUri + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rate=" + rate +
                '}';
    }

    /**
     * Plays the given profile from now on: its token, size, rate and URI become this list's.
     */
    public void chooseProfile(CameraProfile profile) {
        this.token = profile.getToken();
        this.width = profile.getWidth();
        this.height = profile.getHeight();
        this.rate = profile.getRate();
        this.rtspUri = profile.getUri();
    }

    /**
     * The channel id, also the sub-address of this channel's favourite: the profile token, which
     * stays the same when the camera is logged in again.
     */
    public String getCameraID() {
        return token;
    }

    @Override
    public String getChnID() {
        return getCameraID();
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getDevId() {
        return devId;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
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
     * The media service address is this channel's address.
     */
    @Override
    public String getAddress() {
        return mediaURL;
    }

    @Override
    public void setAddress(String address) {
        this.mediaURL = address;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserPassword() {
        return userPassword;
    }

    @Override
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public String getRtspUri() {
        return rtspUri;
    }

    public void setRtspUri(String rtspUri) {
        this.rtspUri = rtspUri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public int getItemType() {
        return 3;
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
            List<CameraProfile> profilesNew = targetDao._queryCameraList_Profiles(id);
            synchronized (this) {
                if (profiles == null) {
                    profiles = profilesNew;
                }
            }
        }
        return profiles;
    }

    /**
     * Holds the profiles the camera reported until they are stored.
     */
    public synchronized void setProfiles(List<CameraProfile> profiles) {
        this.profiles = profiles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProfiles() {
        profiles = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<CameraPhoto> getPhotos() {
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CameraPhotoDao targetDao = daoSession.getCameraPhotoDao();
            List<CameraPhoto> photosNew = targetDao._queryCameraList_Photos(id);
            synchronized (this) {
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        photos = null;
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
        myDao = daoSession != null ? daoSession.getCameraListDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The profiles and photos are not written; the copy reads them from the database.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.devId);
        dest.writeString(this.devUuid);
        dest.writeString(this.name);
        dest.writeString(this.userName);
        dest.writeString(this.userPassword);
        dest.writeInt(this.type);
        dest.writeString(this.token);
        dest.writeString(this.mediaURL);
        dest.writeString(this.rtspUri);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.rate);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
    }

    protected CameraList(Parcel in) {
        __setDaoSession(DBManager.getInstance().getDaoSession());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.devId = (Long) in.readValue(Long.class.getClassLoader());
        this.devUuid = in.readString();
        this.name = in.readString();
        this.userName = in.readString();
        this.userPassword = in.readString();
        this.type = in.readInt();
        this.token = in.readString();
        this.mediaURL = in.readString();
        this.rtspUri = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.rate = in.readInt();
        this.online = in.readByte() != 0;
    }

    public static final Creator<CameraList> CREATOR = new Creator<CameraList>() {
        @Override
        public CameraList createFromParcel(Parcel source) {
            return new CameraList(source);
        }

        @Override
        public CameraList[] newArray(int size) {
            return new CameraList[size];
        }
    };
}
