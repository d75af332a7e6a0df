/*
 * Represents a building entry that can nest child entries and own floors, persisted through
 * greenDAO and passed between Android components as a Parcelable. Children and floors are loaded
 * lazily from the DaoSession on first access and cached until reset. delete, refresh and update
 * forward to the entity's own DAO, so they need __setDaoSession to have attached the instance.
 * writeToParcel and the Parcel constructor are positional mirrors that also carry any
 * already-loaded children and floors. duplicate builds an unsaved copy with fresh floor copies,
 * and getFloors on that copy returns the prepared list without touching the database.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.config.IDuplicatable;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DaoSession;
import com.zenrevo.welcome.db.FloorEntityDao;
import com.zenrevo.welcome.db.ProjectEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ProjectEntity implements Parcelable, IDuplicatable<ProjectEntity> {

	@Override
	public String toString() {
		return getBuildingDisplayName();
	}

	@Override
	public boolean equals(Object obj) {
		// Identity rests on id alone: two entities are equal only when both ids are non-null and
		// equal, so unsaved entities with null ids never equal another entity.
		if (!(obj instanceof ProjectEntity)) {
			return false;
		}
		ProjectEntity p = (ProjectEntity) obj;
		if (id != null && p.getId() != null) {
			return id.equals(p.getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals, since equal entities share an id and so a hash; every entity with a
		// null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}

	public static final String BUILD_TYPE_RESIDENTIAL = "1";
	public static final String BUILD_TYPE_FUNCTIONAL = "2";
	/**
	 * Transient, so it is left out of Java serialization; set by __setDaoSession or, for parceled
	 * instances, by the Parcel constructor, and needed by getChilds and getFloors.
	 */
	private transient DaoSession daoSession;
	private Long id;
	private String projectName;
	private Long projectNameIndex;
	private List<ProjectEntity> childs;
	private List<FloorEntity> floors;
	private String buildType;
	private Long parentId;
	private long floorCount;
	private long roomCount;
	private long deviceCount;
	private Long duplicatedFromId;//The id of the building from which this one was duplicated
	private int duplicateIndex;

	public String getBuildingDisplayName() {
		// Zero-pads the index to two digits before the name: index 3 with name Tower gives 03
		// Tower, while index 12 gives 12 Tower.
		return String.format("%02d", projectNameIndex) + " " + projectName;
	}

	public String getProjectNameNoNumber() {
		// Cuts the name at the first occurrence of the index's digits: name Hall 3 with index 3
		// gives Hall followed by a space, and name B3 Tower 3 gives B because the first match
		// wins; if the digits never occur, the full name is returned.
		int index = getProjectName().indexOf(String.valueOf(getProjectNameIndex()));
		if (index >= 0) {
			return getProjectName().substring(0, index);
		}
		return getProjectName();
	}

	public ProjectEntity(Long id, String projectName, Long projectNameIndex, String buildType, Long parentId, long deviceCount, long roomCount, long floorCount, Long duplicatedFromId, int duplicateIndex) {
		this.id = id;
		this.projectName = projectName;
		this.projectNameIndex = projectNameIndex;
		this.buildType = buildType;
		this.parentId = parentId;
		this.deviceCount = deviceCount;
		this.roomCount = roomCount;
		this.floorCount = floorCount;
		this.duplicatedFromId = duplicatedFromId;
		this.duplicateIndex = duplicateIndex;
	}

	public ProjectEntity() {
	}

	/**
	 * The DAO for this entity type, derived from daoSession in __setDaoSession; while it is null,
	 * delete, refresh and update throw DaoException.
	 */
	private transient ProjectEntityDao myDao;

	public String getBuildType() {
		return this.buildType;
	}

	public long getDeviceCount() {
		return this.deviceCount;
	}

	public int getDuplicateIndex() {
		return this.duplicateIndex;
	}

	public Long getDuplicatedFromId() {
		return this.duplicatedFromId;
	}

	public long getFloorCount() {
		return this.floorCount;
	}

	public Long getId() {
		return this.id;
	}

	public Long getParentId() {
		return this.parentId;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public Long getProjectNameIndex() {
		return this.projectNameIndex;
	}

	public long getRoomCount() {
		return this.roomCount;
	}

	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}

	public void setDeviceCount(long deviceCount) {
		this.deviceCount = deviceCount;
	}

	public void setDuplicateIndex(int duplicateIndex) {
		this.duplicateIndex = duplicateIndex;
	}

	public void setDuplicatedFromId(Long duplicatedFromId) {
		this.duplicatedFromId = duplicatedFromId;
	}

	public void setFloorCount(long floorCount) {
		this.floorCount = floorCount;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectNameIndex(Long projectNameIndex) {
		this.projectNameIndex = projectNameIndex;
	}

	public void setRoomCount(long roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<ProjectEntity> getChilds() {
		// Skips locking once the list is loaded; the query below runs outside the lock, so two
		// threads may both query, but the synchronized recheck keeps only the first result.
		if (childs == null) {
			final DaoSession daoSession = this.daoSession;
			// Without a session no relation can be loaded; only a list already set, parceled or
			// loaded can be read.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ProjectEntityDao targetDao = daoSession.getProjectEntityDao();
			// Loads entries whose parent is this id; the list is cached as returned, so adding to
			// it saves nothing.
			List<ProjectEntity> childsNew = targetDao._queryProjectEntity_Childs(id);
			synchronized (this) {
				if (childs == null) {
					childs = childsNew;
				}
			}
		}
		return childs;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh
	 * result.
	 */
	public synchronized void resetChilds() {
		childs = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<FloorEntity> getFloors() {
		// Same lazy-load and recheck pattern as getChilds, querying the floors that belong to this
		// id.
		if (floors == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			FloorEntityDao targetDao = daoSession.getFloorEntityDao();
			List<FloorEntity> floorsNew = targetDao._queryProjectEntity_Floors(id);
			synchronized (this) {
				if (floors == null) {
					floors = floorsNew;
				}
			}
		}
		return floors;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh
	 * result.
	 */
	public synchronized void resetFloors() {
		floors = null;
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Replaces the cached floors under the same lock used by the reset and lazy-load paths; a
	 * later getFloors returns this list without a query.
	 */
	public synchronized void setFloors(List<FloorEntity> floors) {
		this.floors = floors;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity and clears the DAO as well.
		myDao = daoSession != null ? daoSession.getProjectEntityDao() : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue keeps nullable Long fields nullable across the round trip; projectNameIndex
		// goes through writeLong, which needs a non-null value.
		dest.writeValue(this.id);
		dest.writeString(this.projectName);
		dest.writeLong(this.projectNameIndex);
		// Only lists already in memory are written and the lazy getters are not called; a null
		// list travels as null, so the receiver queries again on first access.
		dest.writeTypedList(this.childs);
		dest.writeTypedList(this.floors);
		dest.writeString(this.buildType);
		dest.writeValue(this.parentId);
		// The primitive counts are boxed to Long by writeValue, and the reader unboxes them back.
		dest.writeValue(this.floorCount);
		dest.writeValue(this.roomCount);
		dest.writeValue(this.deviceCount);
		dest.writeValue(this.duplicatedFromId);
		dest.writeInt(this.duplicateIndex);
	}

	protected ProjectEntity(Parcel in) {
		// Attaches the shared session so the lazy getters work on the received copy; myDao stays
		// null, so delete, refresh and update throw until __setDaoSession is called.
		daoSession = DBManager.getInstance().getDaoSession();
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.projectName = in.readString();
		this.projectNameIndex = in.readLong();
		// Children are rebuilt recursively through this class's own CREATOR, and floors through
		// FloorEntity's.
		this.childs = in.createTypedArrayList(CREATOR);
		this.floors = in.createTypedArrayList(FloorEntity.CREATOR);
		this.buildType = in.readString();
		this.parentId = (Long) in.readValue(Long.class.getClassLoader());
		this.floorCount = (Long) in.readValue(Long.class.getClassLoader());
		this.roomCount = (Long) in.readValue(Long.class.getClassLoader());
		this.deviceCount = (Long) in.readValue(Long.class.getClassLoader());
		this.duplicatedFromId = (Long) in.readValue(Long.class.getClassLoader());
		this.duplicateIndex = in.readInt();
	}

	public static final Parcelable.Creator<ProjectEntity> CREATOR = new Parcelable.Creator<ProjectEntity>() {
		@Override
		public ProjectEntity createFromParcel(Parcel source) {
			return new ProjectEntity(source);
		}

		@Override
		public ProjectEntity[] newArray(int size) {
			return new ProjectEntity[size];
		}
	};

	@Override
	public ProjectEntity duplicate() {
		// The copy gets no id, no build type and no source id, and its device count and duplicate
		// index are 0; name, index, parent and the floor and room counts carry over.
		ProjectEntity ret = new ProjectEntity(null, this.projectName, this.projectNameIndex, null, this.parentId, 0, this.roomCount, this.floorCount, null, 0);

		//Copy floor entities
		List<FloorEntity> sourceFloors = getFloors();
		List<FloorEntity> destFloors = new ArrayList<>();
		for (FloorEntity f : sourceFloors) {
			FloorEntity fNew = f.duplicate();
			// Each floor copy is tied to no project and has its device number cleared until it is
			// assigned anew.
			fNew.setProjectId(null);
			fNew.setDeviceNum(null);
			destFloors.add(fNew);
		}
		// Assigned directly, so getFloors on the detached copy returns these floors instead of
		// throwing for a missing session.
		ret.setFloorsByDuplicate(destFloors);

		return ret;
	}

	private void setFloorsByDuplicate(List<FloorEntity> floors) {
		this.floors = floors;
	}
}
