/*
 * Stores a hierarchy of root projects, buildings, floors, rooms and devices in SQLite through the
 * greenDAO session from DBManager, and keeps the floor, room and device counters on parent rows in
 * step with inserts and deletes. Buildings live in the project table and carry their root's id in
 * ParentId. Bulk inserts take primary keys from sqlite_sequence before writing, so child rows can
 * point at parents, and then insert parents before children. Multi-step cascades run inside
 * callInTxNoException, and nested calls join the caller's transaction. Counts are read before rows
 * are removed because the later decrements depend on them.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;

import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * Holds no state besides the shared instance; every method goes straight to the DaoSession
 * returned by DBManager.
 */
public class ProjectDAO {

    private static final String TAG = "ProjectDAO";

    public static volatile ProjectDAO instance;

    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance,
     * and the second null check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static ProjectDAO getInstance() {
        if (instance == null) {
            synchronized (ProjectDAO.class) {
                if (instance == null) {
                    instance = new ProjectDAO();
                }
            }
        }
        return instance;
    }

    /**
     * Root projects are the project rows whose ParentId is null; building rows share the table and
     * carry their root's id.
     */
    public long countRootProject() {
        return DBManager.getInstance().getDaoSession().getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.isNull())
                .count();
    }

    /**
     * greenDAO load returns null when no row has this key.
     */
    public ProjectEntity getProjectById(Long id) {
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .load(id);
    }

    /**
     * Names are unique only among root rows: a root with the same name makes this return false
     * without inserting, but a building with that name does not.
     */
    public boolean addProject(ProjectEntity projectEntity) {
        if (getRootProjectByName(projectEntity.getProjectName()) != null) {
            return false;
        }

        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .insert(projectEntity);
        return true;
    }

    /**
     * Always returns true; greenDAO update finds the row by primary key, so the entity must
     * already have an id.
     */
    public boolean updateProject(ProjectEntity projectEntity) {
        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .update(projectEntity);
        return true;
    }

    /**
     * unique() gives null when nothing matches and throws if more than one root row shares the
     * name.
     */
    public ProjectEntity getRootProjectByName(String name) {

        return DBManager.getInstance().getDaoSession().getProjectEntityDao().queryBuilder()
                .where(ProjectEntityDao.Properties.ProjectName.eq(name),
                        ProjectEntityDao.Properties.ParentId.isNull())
                .build()
                .unique();

    }

    /**
     * Runs the query inside a transaction, with forCurrentThread binding the built query to the
     * calling thread.
     */
    public List<ProjectEntity> getRootProjectEntitys() {
       return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<ProjectEntity>>() {
           @Override
           public List<ProjectEntity> call() throws Exception {
               return DBManager.getInstance().getDaoSession().getProjectEntityDao().queryBuilder()
                       .where(ProjectEntityDao.Properties.ParentId.isNull())
                       .build().forCurrentThread()
                       .list();
           }
       });
    }


    /**
     * Returns true once every step finishes; an exception in any step rolls the whole cascade back
     * and surfaces as a greenDAO DaoException.
     */
    public boolean deleteProjectAndBuildingAndFloorAndRoomAndDevice(ProjectEntity project) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                // Build type "1" treats the project row itself as the building: its id is matched
                // against floor ProjectId and room and device BuildingId. Other types remove the
                // root and all its child building rows, then floors, rooms and devices tagged with
                // the root id.
                if ("1".equals(project.getBuildType())) {
                    deleteProject(project.getId());
                    deleteFloorByProjectId(project.getId());
                    deleteRoomByBuildingId(project.getId());
                    deleteDeviceByBuildingId(project.getId());
                } else {
                    deleteProjectAndBuilding(project.getId());
                    deleteFloorByProId(project.getId());
                    deleteRoomByProId(project.getId());
                    deleteDeviceByProId(project.getId());
                }

                return true;
            }
        });

    }


    /**
     * Removes only the row with this key; child building rows are handled elsewhere.
     */
    private void deleteProject(Long id) {
        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao().deleteByKey(id);
    }

    /**
     * One SQL delete removes the root and its direct buildings; "WithoutDetaching" leaves
     * already-loaded objects in the session cache untouched.
     */
    private void deleteProjectAndBuilding(Long id) {
        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .whereOr(ProjectEntityDao.Properties.Id.eq(id),
                        ProjectEntityDao.Properties.ParentId.eq(id))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Floor ProId holds the root project id, while floor ProjectId holds the owning building id.
     */
    private void deleteFloorByProId(Long proId) {
        DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.ProId.eq(proId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    private void deleteRoomByProId(Long proId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.ProId.eq(proId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Devices record the root project in their ProjectId column.
     */
    private void deleteDeviceByProId(Long proId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.ProjectId.eq(proId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * The parameter is a building id because floor ProjectId stores the id of the owning building
     * row.
     */
    private void deleteFloorByProjectId(Long buildingId) {
        DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.ProjectId.eq(buildingId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();

    }

    private void deleteRoomByBuildingId(Long buildingId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.BuildingId.eq(buildingId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();

    }

    private void deleteDeviceByBuildingId(Long buildingId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.BuildingId.eq(buildingId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * Counts the building's devices before they are deleted, so the same amount can be taken off
     * the parent project's DeviceCount through the building's ParentId.
     */
    public void deleteBuildingAndFloorAndRoomAndDevice(ProjectEntity buildingEntity) {

        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                long allDeviceCountInThisBuilding = countDeviceByBuildingId(buildingEntity.getId());
                deleteProject(buildingEntity.getId());

                deleteFloorByProjectId(buildingEntity.getId());
                deleteRoomByBuildingId(buildingEntity.getId());
                deleteDeviceByBuildingId(buildingEntity.getId());

                // Two-argument overload: it changes only the project counter and touches no room
                // row.
                reduceDeviceCount(buildingEntity.getParentId(), allDeviceCountInThisBuilding);
                return null;
            }
        });


        DBManager.getInstance().getDaoSession().getProjectEntityDao()
                .delete(buildingEntity);
    }

    private long countDeviceByBuildingId(Long buildingId) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.BuildingId.eq(buildingId))
                .count();
    }

    /**
     * Counts direct children of the given project, which are building rows.
     */
    public long countBuildingByParentId(Long projectId) {
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.eq(projectId))
                .count();
    }

    /**
     * Among buildings copied from the given id, returns the one with the highest DuplicateIndex,
     * or null when no copies exist.
     */
    public ProjectEntity getBuildingMaxDuplicateIndex(Long duplicatedFromId) {
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.DuplicatedFromId.eq(duplicatedFromId))
                .orderDesc(ProjectEntityDao.Properties.DuplicateIndex)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Finds the next free numeric suffix for a building name under one parent. The name is quoted
     * so regex characters in it match literally, and matches() must cover the whole string, so
     * only the name followed by one to three digits counts. Example: name "Block" with siblings
     * "Block2", "Block10" and "Blocks" yields 2 and 10, so the result is 11; with no match the
     * result is 1.
     */
    public int getNextDuplicateIndexBuildingName(final String name, final Long parentId) {

        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                String suffixRegex = "[0-9]{1,3}";

                int maxIndex=0;
                String regex = Pattern.quote(name) + suffixRegex;

                List<ProjectEntity> buildingList = getBuildingsByParentId(parentId);
                for (ProjectEntity building : buildingList) {
                    if (building.getProjectName().matches(regex)) {
                        // Splitting on the quoted name leaves an empty string before it and the
                        // digits at index 1, e.g. "Block10" gives ["", "10"].
                        int index = Integer.parseInt(building.getProjectName().split(Pattern.quote(name))[1]);
                        if (index > maxIndex) {
                            maxIndex = index;
                        }
                    }
                }
                return maxIndex + 1;

            }
        });
    }

    /**
     * Returns the single building at this name index under the parent, null when none, and
     * unique() throws if two siblings share the index.
     */
    public ProjectEntity countBuildingByNameIndexAndParentId(Long nameIndex, Long parentId) {
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.eq(parentId),
                        ProjectEntityDao.Properties.ProjectNameIndex.eq(nameIndex))
                .build()
                .forCurrentThread()
                .unique();
    }

    /**
     * Performs no duplicate or ParentId check, unlike addProject and addBuildings, and always
     * returns true.
     */
    public boolean addBuilding(ProjectEntity buildingEntity) {

        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .insert(buildingEntity);
        return true;
    }

    /**
     * Siblings come back sorted by ProjectNameIndex ascending. A null parent is refused up front;
     * root rows are reached only through isNull queries such as getRootProjectEntitys.
     */
    public List<ProjectEntity> getBuildingsByParentId(Long parentId) {

        if (parentId == null) {
            throw new NullPointerException("ParentId must not be empty");
        }

        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.eq(parentId))
                .orderAsc(ProjectEntityDao.Properties.ProjectNameIndex)
                .build()
                .forCurrentThread()
                .list();

    }

    /**
     * Gives the same list as getBuildingsByParentId, read inside a transaction. The null check
     * runs before the transaction starts, so it throws a plain NullPointerException rather than a
     * wrapped one.
     */
    public List<ProjectEntity> getBuildingsWithRoomCountByParentId(final Long parentId) {

        if (parentId == null) {
            throw new NullPointerException("ParentId must not be empty");
        }
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<ProjectEntity>>() {
            @Override
            public List<ProjectEntity> call() throws Exception {
                return getBuildingsByParentId(parentId);
            }
        });
    }


    /**
     * Building names are looked up per parent; unique() throws if two siblings share the name.
     */
    public ProjectEntity getBuildingByName(String name, Long parentId) {

        if (parentId == null) {
            throw new NullPointerException("ParentId must not be empty");
        }

        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ProjectName.eq(name),
                        ProjectEntityDao.Properties.ParentId.eq(parentId))
                .build()
                .forCurrentThread()
                .unique();
    }

    /**
     * Uses the name without its number as a LIKE prefix, e.g. "Block" matches "Block1" and
     * "Block12", and returns the sibling with the highest ProjectNameIndex, or null. In SQLite
     * LIKE, % and _ inside that prefix act as wildcards and ASCII case is ignored.
     */
    public ProjectEntity getMaxNameIndexBuilding(ProjectEntity buildingEntity) {
        String like = buildingEntity.getProjectNameNoNumber() + "%";
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ProjectName.like(like),
                        ProjectEntityDao.Properties.ParentId.eq(buildingEntity.getParentId()))
                .orderDesc(ProjectEntityDao.Properties.ProjectNameIndex)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }


    /**
     * Inserts new buildings together with their floors and rooms in one transaction and returns
     * the same list with ids filled in. Ids are chosen before the insert so floors can reference
     * their building without reading ids back. Every building must carry a non-null ParentId,
     * which addBuildings checks.
     */
    public List<ProjectEntity> addBuildingsAndFloorsAndRooms(final List<ProjectEntity> buildingAdds) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<ProjectEntity>>() {
            @Override
            public List<ProjectEntity> call() throws Exception {

                // Example: if PROJECT_ENTITY's last used id is 40, three buildings get ids 41, 42
                // and 43 in list order.
                long startId = getMaxId("PROJECT_ENTITY") + 1;

                LogUtil.d(TAG, "maxProjectId:" + startId);
                for (int index = 0; index < buildingAdds.size(); index++) {
                    ProjectEntity building = buildingAdds.get(index);
                    building.setId(startId + index);
                }

                addBuildings(buildingAdds);
                // Clears the project DAO's identity scope so the inserted objects are not kept in
                // the session cache.
                DBManager.getInstance().getDaoSession().getProjectEntityDao().detachAll();

                LogUtil.d(TAG, "addBuildings finish");


                List<FloorEntity> floorToAddList = new ArrayList<>();

                for (ProjectEntity building : buildingAdds) {
                    // getFloors must return a non-null list here; each floor is pointed at its
                    // building's newly assigned id.
                    List<FloorEntity> floors = building.getFloors();
                    for (FloorEntity floor : floors) {
                        floor.setProjectId(building.getId());
                    }

                    // addAll copies the references before floors.clear(), so clearing the
                    // building's list leaves floorToAddList intact.
                    floorToAddList.addAll(floors);

                    floors.clear();
                    // resetFloors drops the building's cached floor list, so the next getFloors
                    // queries the database again.
                    building.resetFloors();
                }
                LogUtil.d(TAG, "floorToAddList.size():" + floorToAddList.size());

                // Nested call whose transaction joins this one, so a failure there also rolls back
                // the building inserts.
                addFloorsAndRooms(floorToAddList);

                return buildingAdds;
            }

        });
    }


    // Last autoincrement value of the table, 0 if it has none yet
    private long getMaxId(String tableName) {
        long maxId = 0;
        // The table name is bound as a parameter; sqlite_sequence has rows only for AUTOINCREMENT
        // tables.
        String sql = "select * from sqlite_sequence where name=?";
        Cursor cursor = DBManager.getInstance().getDaoSession()
                .getDatabase().rawQuery(sql, new String[]{tableName});
        try {
            if (cursor.moveToFirst()) {
                maxId = cursor.getLong(cursor.getColumnIndexOrThrow("seq"));
            }
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws.
            cursor.close();
        }

        return maxId;
    }
    /**
     * Every ParentId is checked before anything is inserted, so one root-level entry aborts the
     * batch with no partial write; insertInTx then writes all rows in one transaction.
     */
    private void addBuildings(List<ProjectEntity> buildingAdds) {
        for (ProjectEntity building : buildingAdds) {
            if (building.getParentId() == null) {
                throw new NullPointerException("ParentId must not be empty");
            }
        }
        DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .insertInTx(buildingAdds);
    }

    private List<ProjectEntity> getBuildingsLimit(Long parentId, int size) {
        return DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.eq(parentId))
                .orderDesc(ProjectEntityDao.Properties.Id)
                .limit(size)
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Returns one more than the leading number in the name of this building's floor with the
     * highest NameIndex, or 1 when no floor has a positive NameIndex. Example: a top floor named
     * "3.Lobby" gives 3, so the result is 4. The number comes from the name text before the first
     * dot, not from the NameIndex column.
     */
    public int getNextFloorNameIndex(Long projectId) {
        int nameIndex = 0;
        FloorEntity floorWithNameIndex = DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.NameIndex.gt(0),
                        FloorEntityDao.Properties.ProjectId.eq(projectId))
                .orderDesc(FloorEntityDao.Properties.NameIndex)
                .limit(1)
                .unique();

        if (floorWithNameIndex != null) {
            String floorName = floorWithNameIndex.getFloorName();
            String floorNo = floorName.substring(0, floorName.indexOf("."));
            nameIndex = Integer.parseInt(floorNo);
        }
        nameIndex++;

        return nameIndex;
    }


    /**
     * Runs the same query as countRooms.
     */
    public long countRoomByFloorId(Long floorId) {
        return DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.FloorId.eq(floorId))
                .count();
    }


    /**
     * Floor names are unique per building: a duplicate returns false and leaves the counters
     * alone; otherwise the building's FloorCount goes up by one.
     */
    public boolean addFloor(FloorEntity floorEntity) {
        if (getFloorByName(floorEntity.getFloorName(), floorEntity.getProjectId()) != null) {
            return false;
        }
        DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .insert(floorEntity);

        addFloorCount(floorEntity.getProjectId(), 1);
        return true;
    }


    /**
     * Only rows with a ParentId, which are buildings, get their floor counter changed; for a root
     * id the row is loaded and left as is. Runs in its own transaction, or joins the caller's when
     * nested.
     */
    public void addFloorCount(final Long projectId, final long size) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ProjectEntity projectEntity = getProjectById(projectId);
                if (projectEntity.getParentId() != null) {
                    projectEntity.setFloorCount(projectEntity.getFloorCount() + size);
                    updateProject(projectEntity);
                }
                return null;
            }
        });
    }

    /**
     * Mirror of addFloorCount with subtraction, and with the same skip for root rows.
     */
    public void reduceFloorCount(final Long projectId, final long size) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ProjectEntity projectEntity = getProjectById(projectId);
                if (projectEntity.getParentId() != null) {
                    projectEntity.setFloorCount(projectEntity.getFloorCount() - size);
                    updateProject(projectEntity);
                }
                return null;
            }
        });

    }


    /**
     * Returns null when the building has no floor of this name, which is what addFloor tests for.
     */
    public FloorEntity getFloorByName(String name, Long projectId) {
        return DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.FloorName.eq(name),
                        FloorEntityDao.Properties.ProjectId.eq(projectId))
                .build()
                .unique();
    }

    public List<FloorEntity> getFloorsByProjectId(Long projectId) {
        return DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.ProjectId.eq(projectId))
                .build()
                .forCurrentThread()
                .list();
    }

    public long countFloorsByProjectId(Long projectId) {
        return DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.ProjectId.eq(projectId))
                .count();
    }

    /**
     * Inserts the batch in one transaction; the ids are already set by addFloorsAndRooms.
     */
    private void addFloors(List<FloorEntity> floorToAddList) {
        DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .insertInTx(floorToAddList);
    }


    /**
     * Devices are counted and rooms read while their rows still exist, because deleteFloorAndRooms
     * removes them only after this returns. FloorCount and RoomCount drop on the owning building
     * (floor ProjectId), and DeviceCount drops on the root (floor ProId).
     */
    private void deleteFloor(FloorEntity floor) {

        long deviceCountInThisFloor = countDeviceByFloorId(floor.getId());

        DBManager.getInstance().getDaoSession().delete(floor);

        reduceFloorCount(floor.getProjectId(), 1L);

        reduceRoomCount(floor.getProjectId(), floor.getRooms().size());

        // Two-argument overload: it adjusts only the project counter, not any room.
        reduceDeviceCount(floor.getProId(), deviceCountInThisFloor);

    }

    private long countDeviceByFloorId(Long floorId) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.FloorId.eq(floorId))
                .count();
    }

    /**
     * Adds copies of floors with their rooms and then raises the building counters. The list must
     * be non-empty and all its floors must belong to the first floor's building. RoomCount grows
     * by the number of floors times the first floor's room count, e.g. 3 floors of 4 rooms add 12.
     */
    public List<FloorEntity> duplicateFloor(final List<FloorEntity> floorToAddList) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<FloorEntity>>() {
            @Override
            public List<FloorEntity> call() throws Exception {
                List<FloorEntity> idToSet = addFloorsAndRooms(floorToAddList);
                addFloorCount(floorToAddList.get(0).getProjectId(), floorToAddList.size());
                addRoomCount(floorToAddList.get(0).getProjectId(), floorToAddList.size() * floorToAddList.get(0).getRooms().size());

                return idToSet;
            }
        });
    }



    /**
     * Assigns ids from sqlite_sequence to the floors and their rooms and links each room to its
     * floor and building. Floors are inserted before rooms, so room FloorId values refer to rows
     * that exist. Returns the same list with ids set.
     */
    public List<FloorEntity> addFloorsAndRooms(final List<FloorEntity> floorToAddList) {

        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<FloorEntity>>() {
            @Override
            public List<FloorEntity> call() throws Exception {

                List<BuildingRoomEntity> roomIdListToAdd = new ArrayList<>();

                long maxFloorId = getMaxId("FLOOR_ENTITY");
                long maxRoomId = getMaxId("BUILDING_ROOM_ENTITY");
                LogUtil.d(TAG, "maxFloorId:" + maxFloorId);
                LogUtil.d(TAG, "maxRoomId:" + maxRoomId);
                for (FloorEntity floor : floorToAddList) {
                    // Pre-increment: if the last floor id is 10, the first new floor gets 11. Room
                    // ids continue from their own table's counter, so two floors of two rooms
                    // after room id 20 get rooms 21 to 24.
                    floor.setId(++maxFloorId);
                    for (BuildingRoomEntity room : floor.getRooms()) {
                        // BuildingId is copied from the floor's ProjectId, which holds the
                        // building id.
                        room.setBuildingId(floor.getProjectId());
                        room.setFloorId(floor.getId());
                        room.setFloor(floor);
                        room.setId(++maxRoomId);
                    }

                    // Rooms are collected before resetRooms drops the floor's cached room list.
                    roomIdListToAdd.addAll(floor.getRooms());
                    floor.resetRooms();
                }

                LogUtil.d(TAG, "start");

                addFloors(floorToAddList);
                // Clears the floor DAO's identity scope after the bulk insert, as is done for
                // rooms below.
                DBManager.getInstance().getDaoSession().getFloorEntityDao().detachAll();
                LogUtil.d(TAG, "add floor finish");

                LogUtil.d(TAG, "select floor start");
                LogUtil.d(TAG, "select floor finish");

                LogUtil.d(TAG, "set room flooorId buildingId start");

                LogUtil.d(TAG, "set room flooorId buildingId finish");

                LogUtil.d(TAG, "add room start");
                addRooms(roomIdListToAdd);
                DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao().detachAll();
                LogUtil.d(TAG, "add room finish");

                return floorToAddList;
            }
        });

    }

    /**
     * deleteFloor must run first, because it counts devices and reads rooms before the two bulk
     * deletes remove them.
     */
    public void deleteFloorAndRooms(final FloorEntity floor) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {


                deleteFloor(floor);
                deleteRoomsByFloorId(floor.getId());
                deleteDeviceByFloorId(floor.getId());

                return true;
            }
        });

    }

    /**
     * Matches floors whose name is in floorNames and whose ProjectId is any of the given building
     * ids; varargs lets one or several buildings be passed.
     */
    public List<FloorEntity> getFloorsIn(String[] floorNames, Long... projectId) {

        return DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .where(FloorEntityDao.Properties.FloorName.in(Arrays.asList(floorNames)),
                        FloorEntityDao.Properties.ProjectId.in(Arrays.asList(projectId))
                )
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Returns the newest floors across all buildings, highest id first, at most limit rows.
     */
    public List<FloorEntity> getFloorsLimit(int limit) {
        return DBManager.getInstance().getDaoSession()
                .getFloorEntityDao()
                .queryBuilder()
                .orderDesc(FloorEntityDao.Properties.Id)
                .limit(limit)
                .build()
                .forCurrentThread()
                .list();

    }

    /**
     * Picks the newest building (highest id) under this parent with a positive RoomCount, then
     * returns one of its rooms, in no set order; returns null when there is no such building.
     */
    public BuildingRoomEntity getRoomByNewestBuildingId(Long parentId) {
        ProjectEntity building = DBManager.getInstance().getDaoSession()
                .getProjectEntityDao()
                .queryBuilder()
                .where(ProjectEntityDao.Properties.ParentId.eq(parentId),
                        ProjectEntityDao.Properties.RoomCount.gt(0))
                .orderDesc(ProjectEntityDao.Properties.Id)
                .limit(1)
                .build()
                .unique();


        if (building == null) {
            return null;
        }

        return DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.BuildingId.eq(building.getId()))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns one room on the floor with the highest FloorId in this building, or null when the
     * building has no rooms.
     */
    public BuildingRoomEntity getRoomByNewestFloorId(Long projectId) {

        return DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.BuildingId.eq(projectId))
                .orderDesc(BuildingRoomEntityDao.Properties.FloorId)
                .limit(1)
                .build()
                .unique();

    }

    public List<BuildingRoomEntity> getRoomsByFloorId(Long floorId) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.FloorId.eq(floorId))
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Same suffix search as getNextDuplicateIndexBuildingName, over the rooms of one floor: "Room"
     * with "Room1" and "Room7" gives 8.
     */
    public int getNextDuplicateIndexRoomName(final String name, final Long floorId) {

        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                int maxIndex=0;
                String regex = Pattern.quote(name) + "[0-9]{1,3}";

                List<BuildingRoomEntity> roomList = getRoomsByFloorId(floorId);
                for (BuildingRoomEntity room : roomList) {
                    if (room.getName().matches(regex)) {
                        int index = Integer.parseInt(room.getName().split(Pattern.quote(name))[1]);
                        if (index > maxIndex) {
                            maxIndex = index;
                        }
                    }
                }
                return maxIndex + 1;
            }
        });
    }

    /**
     * Room with the highest id on the floor, which is the one inserted last when ids come from the
     * sequence; null for an empty floor.
     */
    public BuildingRoomEntity getRoomMaxId(Long floorId){
        return DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao().queryBuilder()
                .where(BuildingRoomEntityDao.Properties.FloorId.eq(floorId))
                .orderDesc(BuildingRoomEntityDao.Properties.Id)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();
    }


    /**
     * Inserts with no duplicate check and raises the building's RoomCount by one; the room's
     * BuildingId must name an existing project row.
     */
    public boolean addRoom(BuildingRoomEntity room) {

        DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao().insert(room);
        addRoomCount(room.getBuildingId(), 1);
        return true;
    }


    /**
     * Root rows are skipped, as in addFloorCount.
     */
    private void addRoomCount(final Long buildingId, final long size) {

        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                ProjectEntity buildingEntity = getProjectById(buildingId);
                if (buildingEntity.getParentId() != null) {
                    buildingEntity.setRoomCount(buildingEntity.getRoomCount() + size);
                    updateProject(buildingEntity);
                }
                return null;
            }
        });

    }

    private void reduceRoomCount(final Long buildingId, final long size) {

        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                ProjectEntity buildingEntity = getProjectById(buildingId);
                buildingEntity.setRoomCount(buildingEntity.getRoomCount() - size);
                updateProject(buildingEntity);
                return null;
            }
        });

    }


    /**
     * rooms must be non-empty and belong to one building, since the first room's BuildingId
     * receives the whole size. The insert and the counter update run in separate transactions.
     */
    public void addRoomsAndUpdateRoomCount(final List<BuildingRoomEntity> rooms) {


        addRooms(rooms);
        addRoomCount(rooms.get(0).getBuildingId(), rooms.size());

    }

    private void addRooms(List<BuildingRoomEntity> roomToAddList) {
        DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .insertInTx(roomToAddList);
    }

    public void updateRoom(BuildingRoomEntity room) {
        DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao()
                .update(room);
    }

    /**
     * deleteRoom counts the room's devices before deleteDeviceByRoomId removes them, so this call
     * order must stay.
     */
    public void deleteRoomAndDevice(final BuildingRoomEntity room) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {


                deleteRoom(room);

                deleteDeviceByRoomId(room.getId());

                return null;
            }
        });
    }

    /**
     * Lowers the building's RoomCount by one and the root's DeviceCount (room ProId) by the number
     * of devices that were in the room.
     */
    private void deleteRoom(BuildingRoomEntity room) {

        long deviceCountInThisRoom = countDeviceByRoomId(room.getId());

        DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao()
                .delete(room);

        reduceRoomCount(room.getBuildingId(), 1L);

        reduceDeviceCount(room.getProId(), deviceCountInThisRoom);
    }

    private long countDeviceByRoomId(Long roomId) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.RoomId.eq(roomId))
                .count();
    }

    private void deleteRoomsByFloorId(Long floorId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.FloorId.eq(floorId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    private void deleteDeviceByRoomId(Long roomId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.RoomId.eq(roomId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    private void deleteDeviceByFloorId(Long floorId) {
        DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.FloorId.eq(floorId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Runs the same query as countRoomByFloorId.
     */
    public long countRooms(Long floorId) {
        return DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao()
                .queryBuilder()
                .where(BuildingRoomEntityDao.Properties.FloorId.eq(floorId))
                .count();
    }


    /**
     * Looks up a device number per room and device type; unique() throws if two devices match.
     */
    public BuildingDeviceEntity getDeviceByNumberFunctional(String number, Long roomId, int type) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.Number.eq(number),
                        BuildingDeviceEntityDao.Properties.RoomId.eq(roomId),
                        BuildingDeviceEntityDao.Properties.DeviceType.eq(type))
                .build()
                .forCurrentThread()
                .unique();
    }


    /**
     * Looks up a device number per building and device type, across every room of that building.
     */
    public BuildingDeviceEntity getDeviceByNumberResidential(String number, Long buildingId, int type) {
        return DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.Number.eq(number),
                        BuildingDeviceEntityDao.Properties.BuildingId.eq(buildingId),
                        BuildingDeviceEntityDao.Properties.DeviceType.eq(type))
                .build()
                .forCurrentThread()
                .unique();
    }


    /**
     * Counts devices whose Sn column equals the given code; zero means the code is not yet stored.
     */
    public long countDeviceByQRCode(String qrcode) {
        return DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.Sn.eq(qrcode))
                .count();
    }


    /**
     * Also subtracts one from the project's DeviceCount, skipped when ProjectId is null, and from
     * the room's DeviceCount.
     */
    public void deleteDevice(BuildingDeviceEntity deviceEntity) {
        DBManager.getInstance().getDaoSession()
                .getBuildingDeviceEntityDao()
                .delete(deviceEntity);
        reduceDeviceCount(deviceEntity.getProjectId(), deviceEntity.getRoomId(), 1L);

    }


    /**
     * Returns false without inserting when getDeviceByNumber finds a device with the same number
     * and type; otherwise inserts and updates the counters.
     */
    public boolean addDevice(BuildingDeviceEntity deviceEntity, boolean residential) {
        if (getDeviceByNumber(deviceEntity.getNumber(), deviceEntity.getBuildingId(),
                deviceEntity.getRoomId(), deviceEntity.getDeviceType(), residential) != null) {
            return false;
        }
        addDevice(deviceEntity);
        return true;
    }


    /**
     * Performs no duplicate check; adds one to the project counter when ProjectId is set and to
     * the room counter, so RoomId must name an existing room.
     */
    public boolean addDevice(BuildingDeviceEntity deviceEntity) {

        DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao().insert(deviceEntity);

        addDeviceCount(deviceEntity.getProjectId(), deviceEntity.getRoomId(), 1L);
        return true;
    }

    public BuildingDeviceEntity getDeviceByNumber(String number, Long buildingId, Long roomId, int type, boolean residential) {
        if (residential) {
            return getDeviceByNumberFunctional(number, roomId, type);
        } else {
            return getDeviceByNumberResidential(number, buildingId, type);
        }
    }

    /**
     * A null projectId skips the project counter, but the room counter is always changed, so
     * roomId must name an existing room.
     */
    private void addDeviceCount(final Long projectId, final Long roomId, final long size) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if (projectId != null) {
                    ProjectEntity projectEntity = getProjectById(projectId);
                    projectEntity.setDeviceCount(projectEntity.getDeviceCount() + size);
                    updateProject(projectEntity);
                }


                BuildingRoomEntity room = getRoomById(roomId);
                room.setDeviceCount(room.getDeviceCount() + size);
                updateRoom(room);

                return null;
            }
        });
    }

    /**
     * Mirror of addDeviceCount with subtraction.
     */
    private void reduceDeviceCount(final Long projectId, final Long roomId, final long size) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if (projectId != null) {
                    ProjectEntity projectEntity = getProjectById(projectId);
                    projectEntity.setDeviceCount(projectEntity.getDeviceCount() - size);
                    updateProject(projectEntity);
                }

                BuildingRoomEntity room = getRoomById(roomId);
                room.setDeviceCount(room.getDeviceCount() - size);
                updateRoom(room);

                return null;
            }
        });
    }

    /**
     * Project-only variant, used when the rooms themselves are being deleted as well.
     */
    private void reduceDeviceCount(final Long projectId, final long size) {

        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if (projectId != null) {
                    ProjectEntity projectEntity = getProjectById(projectId);
                    projectEntity.setDeviceCount(projectEntity.getDeviceCount() - size);
                    updateProject(projectEntity);
                }
                return null;
            }
        });
    }

    public BuildingRoomEntity getRoomById(Long roomId) {
        return DBManager.getInstance().getDaoSession().getBuildingRoomEntityDao()
                .load(roomId);
    }

    private BuildingDeviceEntity getDeviceById(Long deviceId) {
        return DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao()
                .load(deviceId);
    }

    /**
     * Moves the room device counters when a device changes room. Detaching first makes load() read
     * the stored row instead of handing back this same cached object, so stored still holds the
     * old RoomId. Example: moving from room 5 to room 7 adds one to room 7 and takes one from room
     * 5; project counters stay unchanged because projectId is passed as null.
     */
    public void updateDevice(final BuildingDeviceEntity building) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao().detach(building);
                BuildingDeviceEntity stored = getDeviceById(building.getId());
                if (!Objects.equals(stored.getRoomId(), building.getRoomId())) {
                    addDeviceCount(null, building.getRoomId(), 1L);
                    reduceDeviceCount(null, stored.getRoomId(), 1L);
                }

                // Writes the passed entity's columns to the row with its primary key.
                DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao().update(building);
                return null;
            }
        });
    }

    /**
     * Returns the project's devices newest first, by descending id.
     */
    public List<BuildingDeviceEntity> getDeviceByProjectId(Long projectId) {
        return DBManager.getInstance().getDaoSession().getBuildingDeviceEntityDao()
                .queryBuilder()
                .where(BuildingDeviceEntityDao.Properties.ProjectId.eq(projectId))
                .orderDesc(BuildingDeviceEntityDao.Properties.Id)
                .build()
                .forCurrentThread()
                .list();
    }

}
