/*
 * Represents a room on a floor, stored through greenDAO. A DaoSession attached by __setDaoSession
 * lets getDevices and getFloor load related rows lazily and lets delete, refresh and update act on
 * the row. The class is also Parcelable, and the Parcel constructor reattaches the session from
 * DBManager. getDisplayName also backs toString, equality and hashing follow the id, and duplicate
 * makes a copy without an id.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.config.IDuplicatable;
import com.zenrevo.welcome.db.BuildingRoomEntityDao;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BuildingRoomEntity implements Parcelable, IDuplicatable<BuildingRoomEntity> {

    private Long id;
    private String name;
    /**
     * The numeric prefix shown by getDisplayName. writeToParcel writes it with writeLong, so it
     * must be non-null before the entity is parceled.
     */
    private Long nameIndex;
    private Long proId;
    private Long buildingId;
    private Long floorId;
    private List<BuildingDeviceEntity> devices;
    /**
     * This count is not derived from the devices list, and duplicate resets it to 0.
     */
    private long deviceCount;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient BuildingRoomEntityDao myDao;
    private FloorEntity floor;
    /**
     * The floorId value that floor was last loaded or set for. getFloor compares it with floorId
     * to decide whether the cached floor is stale.
     */
    private transient Long floor__resolvedKey;

    public BuildingRoomEntity() {
    }

    public BuildingRoomEntity(Long id, String name, Long nameIndex, Long proId, Long buildingId, Long floorId,
                              long deviceCount) {
        this.id = id;
        this.name = name;
        this.nameIndex = nameIndex;
        this.proId = proId;
        this.buildingId = buildingId;
        this.floorId = floorId;
        this.deviceCount = deviceCount;
    }

    /**
     * Pads nameIndex to at least two digits. For example, nameIndex 3 with name Kitchen gives "03
     * Kitchen", and nameIndex 12 gives "12 Kitchen".
     */
    public String getDisplayName() {
        return String.format("%02d", nameIndex) + " " + name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted. Make changes to the target entity and call refresh to update the content.
     */
    public List<BuildingDeviceEntity> getDevices() {
        if (devices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. The inner null check
            // keeps only the first result, and both threads return that list.
            List<BuildingDeviceEntity> devicesNew = daoSession.getBuildingDeviceEntityDao()._queryBuildingRoomEntity_Devices(id);
            synchronized (this) {
                if (devices == null) {
                    devices = devicesNew;
                }
            }
        }
        return devices;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDevices() {
        devices = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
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
        // Passing null detaches the entity and sets myDao to null as well. After that, delete,
        // refresh, update, getDevices and any getFloor call that needs a load throw DaoException.
        myDao = daoSession != null ? daoSession.getBuildingRoomEntityDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public String toString() {
        return getDisplayName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This layout must match the Parcel constructor field by field. floorId is written before
        // buildingId and proId, and floor itself is not written, so it is reloaded on demand.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.nameIndex);
        dest.writeValue(this.floorId);
        dest.writeValue(this.buildingId);
        dest.writeValue(this.proId);
        dest.writeList(this.devices);
        dest.writeValue(this.deviceCount);
    }

    protected BuildingRoomEntity(Parcel in) {
        // Reattaches the shared session so getDevices and getFloor work after unparceling. myDao
        // is not set here, so delete, refresh and update still throw until __setDaoSession is
        // called.
        this.daoSession = DBManager.getInstance().getDaoSession();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.nameIndex = in.readLong();
        this.floorId = (Long) in.readValue(Long.class.getClassLoader());
        this.buildingId = (Long) in.readValue(Long.class.getClassLoader());
        this.proId = (Long) in.readValue(Long.class.getClassLoader());
        // devices is never null after this point, so getDevices returns the parceled list without
        // querying.
        this.devices = new ArrayList<BuildingDeviceEntity>();
        in.readList(this.devices, BuildingDeviceEntity.class.getClassLoader());
        this.deviceCount = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BuildingRoomEntity)) {
            return false;
        }
        BuildingRoomEntity o = (BuildingRoomEntity) other;
        // Equality is id-based, like hashCode below, so an entity with a null id equals only
        // itself.
        return this.id != null && this.id.equals(o.getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public FloorEntity getFloor() {
        Long __key = this.floorId;
        // Reloads when nothing has been resolved yet or when floorId has changed since the last
        // load. For example, if the floor was resolved for id 4 and setFloorId(7) is then called,
        // the next call loads id 7.
        if (floor__resolvedKey == null || !floor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FloorEntity floorNew = daoSession.getFloorEntityDao().load(__key);
            synchronized (this) {
                floor = floorNew;
                floor__resolvedKey = __key;
            }
        }
        return floor;
    }

    /**
     * Returns the cached floor without resolving it from the database.
     */
    public FloorEntity getRealyFloor() {
        return floor;
    }

    /** Sets a to-one relationship, similar to {@link ToOne#set}. */
    public void setFloor(FloorEntity floor) {
        // A null floor throws. Otherwise floor, floorId and the resolved key are set together
        // under the lock, so a following getFloor returns this floor without a query.
        if (floor == null) {
            throw new DaoException("To-one property 'floorId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.floor = floor;
            floorId = floor.getId();
            floor__resolvedKey = floorId;
        }
    }


    @Override
    public BuildingRoomEntity duplicate() {
        // Copies the name, index and parent ids but passes a null id and a deviceCount of 0.
        // Devices, floor and the session are not carried over, so the copy equals no other entity
        // until it is given an id.
        return new BuildingRoomEntity(null, this.name, this.nameIndex, this.proId,
                this.buildingId, this.floorId, 0);
    }

    public static final Creator<BuildingRoomEntity> CREATOR = new Creator<BuildingRoomEntity>() {
        @Override
        public BuildingRoomEntity createFromParcel(Parcel source) {
            return new BuildingRoomEntity(source);
        }

        @Override
        public BuildingRoomEntity[] newArray(int size) {
            return new BuildingRoomEntity[size];
        }
    };

    public Long getBuildingId() {
        return buildingId;
    }

    public long getDeviceCount() {
        return deviceCount;
    }

    public Long getFloorId() {
        return floorId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getNameIndex() {
        return nameIndex;
    }

    public Long getProId() {
        return proId;
    }

    public void setBuildingId(Long buildingId) {
        this.buildingId = buildingId;
    }

    public void setDeviceCount(long deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameIndex(Long nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setProId(Long proId) {
        this.proId = proId;
    }

}
