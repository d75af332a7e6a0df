package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.config.IDuplicatable;
import com.zenrevo.welcome.db.BuildingRoomEntityDao;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;
import com.zenrevo.welcome.db.FloorEntityDao;
import com.zenrevo.welcome.db.ProjectEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "FloorEntity")
public class FloorEntity implements Parcelable,IDuplicatable<FloorEntity> {

    @Id(autoincrement = true)
    private Long id;

    //楼层信息
    private String floorName;
    @OrderBy
    private long nameIndex;

    @ToOne(joinProperty = "projectId")
    private ProjectEntity project;

    private Long projectId;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1331082737)
    private transient FloorEntityDao myDao;

    @Generated(hash = 1865497395)
    private transient Long project__resolvedKey;

    @ToMany(referencedJoinProperty = "floorId")
    private List<BuildingRoomEntity> rooms;

    private Long proId;

    public String deviceNum;

    @Override
    public String toString() {
        return  floorName ;
    }

    public FloorEntity(Long id) {
        this.id = id;
    }

    public FloorEntity() {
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
    @Generated(hash = 1799345106)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFloorEntityDao() : null;
    }

    @Generated(hash = 720653344)
    public FloorEntity(Long id, String floorName, long nameIndex, Long projectId, Long proId, String deviceNum) {
        this.id = id;
        this.floorName = floorName;
        this.nameIndex = nameIndex;
        this.projectId = projectId;
        this.proId = proId;
        this.deviceNum = deviceNum;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 49419581)
    public ProjectEntity getProject() {
        Long __key = this.projectId;
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectEntityDao targetDao = daoSession.getProjectEntityDao();
            ProjectEntity projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
                project__resolvedKey = __key;
            }
        }
        return project;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1929457595)
    public void setProject(@NotNull ProjectEntity project) {
        if (project == null) {
            throw new DaoException(
                    "To-one property 'projectId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.project = project;
            projectId = project.getId();
            project__resolvedKey = projectId;
        }
    }

    @Override
    public FloorEntity duplicate() {
        FloorEntity result = new FloorEntity(null, floorName, nameIndex, projectId, proId, deviceNum);
        List<BuildingRoomEntity> buildingRoomEntities = getRooms();
        List<BuildingRoomEntity> newBuildingRoomEntities = new ArrayList<>();
        for (BuildingRoomEntity buildingRoomEntity : buildingRoomEntities) {

            buildingRoomEntity.resetDevices();
            BuildingRoomEntity roomEntity = buildingRoomEntity.duplicate();
            roomEntity.setId(null);
            roomEntity.setFloorId(null);
            roomEntity.setFloor(result);

            newBuildingRoomEntities.add(roomEntity);
        }
        result.setRoomsByDuplicate(newBuildingRoomEntities);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.floorName);
        dest.writeValue(this.projectId);
        dest.writeString(this.deviceNum);
        dest.writeTypedList(this.rooms);
        dest.writeValue(this.proId);
        dest.writeValue(this.nameIndex);
    }

    protected FloorEntity(Parcel in) {
        daoSession = DBManager.getInstance().getDaoSession();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.floorName = in.readString();
        this.projectId = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceNum = in.readString();
        this.rooms = in.createTypedArrayList(BuildingRoomEntity.CREATOR);
        this.proId = (Long) in.readValue(Long.class.getClassLoader());
        this.nameIndex = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<FloorEntity> CREATOR = new Creator<FloorEntity>() {
        @Override
        public FloorEntity createFromParcel(Parcel source) {
            return new FloorEntity(source);
        }

        @Override
        public FloorEntity[] newArray(int size) {
            return new FloorEntity[size];
        }
    };

    // Used to copy floor when duplicate
    private void setRoomsByDuplicate(List<BuildingRoomEntity> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getFloorName() {
        return floorName;
    }

    public Long getId() {
        return id;
    }

    public long getNameIndex() {
        return nameIndex;
    }

    public Long getProId() {
        return proId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNameIndex(long nameIndex) {
        this.nameIndex = nameIndex;
    }

    public void setProId(Long proId) {
        this.proId = proId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated(hash = 1682444274)
    public List<BuildingRoomEntity> getRooms() {
        if (rooms == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BuildingRoomEntityDao targetDao = daoSession.getBuildingRoomEntityDao();
            List<BuildingRoomEntity> roomsNew = targetDao._queryFloorEntity_Rooms(id);
            synchronized (this) {
                if (rooms == null) {
                    rooms = roomsNew;
                }
            }
        }
        return rooms;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1203100811)
    public synchronized void resetRooms() {
        rooms = null;
    }

}
