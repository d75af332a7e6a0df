/*
 * Defines the database schema for all entity DAOs at SCHEMA_VERSION and builds DaoSession objects
 * over an open database. createAllTables and dropAllTables run the same list of entity DAOs, and
 * the constructor registers that list so each session can build every DAO from daoConfigMap.
 * OpenHelper creates the tables when the database file is new; DevOpenHelper handles any version
 * change by dropping every table and creating them again. newDevSession chains these steps: open a
 * writable database with DevOpenHelper, wrap it in a DaoMaster, and open a session.
 */
package com.zenrevo.welcome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file; when it differs from the file's version,
     * DevOpenHelper.onUpgrade runs and all stored data is lost.
     */
    public static final int SCHEMA_VERSION = 32;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each entity DAO must appear here, in dropAllTables and in the constructor; one left out
        // of this list gets no table on a fresh install.
        CCTVFirmwaresBeanDao.createTable(db, ifNotExists);
        CCTVRemoteDeviceEntityDao.createTable(db, ifNotExists);
        CCTVRemoteSnapshotEntityDao.createTable(db, ifNotExists);
        CCTVSDKChannelInfoBeanDao.createTable(db, ifNotExists);
        CCTVSDKSnapshotEntityDao.createTable(db, ifNotExists);
        ChannelsBeanDao.createTable(db, ifNotExists);
        DiscoveryDeviceEntityDao.createTable(db, ifNotExists);
        PushMessageBeanDao.createTable(db, ifNotExists);
        StreamsBeanDao.createTable(db, ifNotExists);
        CameraDeviceDao.createTable(db, ifNotExists);
        CameraListDao.createTable(db, ifNotExists);
        CameraPhotoDao.createTable(db, ifNotExists);
        CameraProfileDao.createTable(db, ifNotExists);
        AdapterDevDao.createTable(db, ifNotExists);
        HistoryEventsDao.createTable(db, ifNotExists);
        FavoriteBeanDao.createTable(db, ifNotExists);
        ACDeviceEntityDao.createTable(db, ifNotExists);
        ACGatewayEntityDao.createTable(db, ifNotExists);
        ACOneTimeUserEntityDao.createTable(db, ifNotExists);
        ACUpgradeEntityDao.createTable(db, ifNotExists);
        BuildingDeviceEntityDao.createTable(db, ifNotExists);
        BuildingRoomEntityDao.createTable(db, ifNotExists);
        CCTVAlarmReadTimeEntityDao.createTable(db, ifNotExists);
        CCTVDevicesEntityDao.createTable(db, ifNotExists);
        DesApHistoryEntityDao.createTable(db, ifNotExists);
        FloorEntityDao.createTable(db, ifNotExists);
        ParingsEntityDao.createTable(db, ifNotExists);
        ProjectEntityDao.createTable(db, ifNotExists);
        UpgradeEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CCTVFirmwaresBeanDao.dropTable(db, ifExists);
        CCTVRemoteDeviceEntityDao.dropTable(db, ifExists);
        CCTVRemoteSnapshotEntityDao.dropTable(db, ifExists);
        CCTVSDKChannelInfoBeanDao.dropTable(db, ifExists);
        CCTVSDKSnapshotEntityDao.dropTable(db, ifExists);
        ChannelsBeanDao.dropTable(db, ifExists);
        DiscoveryDeviceEntityDao.dropTable(db, ifExists);
        PushMessageBeanDao.dropTable(db, ifExists);
        StreamsBeanDao.dropTable(db, ifExists);
        CameraDeviceDao.dropTable(db, ifExists);
        CameraListDao.dropTable(db, ifExists);
        CameraPhotoDao.dropTable(db, ifExists);
        CameraProfileDao.dropTable(db, ifExists);
        AdapterDevDao.dropTable(db, ifExists);
        HistoryEventsDao.dropTable(db, ifExists);
        FavoriteBeanDao.dropTable(db, ifExists);
        ACDeviceEntityDao.dropTable(db, ifExists);
        ACGatewayEntityDao.dropTable(db, ifExists);
        ACOneTimeUserEntityDao.dropTable(db, ifExists);
        ACUpgradeEntityDao.dropTable(db, ifExists);
        BuildingDeviceEntityDao.dropTable(db, ifExists);
        BuildingRoomEntityDao.dropTable(db, ifExists);
        CCTVAlarmReadTimeEntityDao.dropTable(db, ifExists);
        CCTVDevicesEntityDao.dropTable(db, ifExists);
        DesApHistoryEntityDao.dropTable(db, ifExists);
        FloorEntityDao.dropTable(db, ifExists);
        ParingsEntityDao.dropTable(db, ifExists);
        ProjectEntityDao.dropTable(db, ifExists);
        UpgradeEntityDao.dropTable(db, ifExists);
    }

    /**
     * Opens with DevOpenHelper, so opening a file written under another schema version first wipes
     * all tables; the session uses session-scoped identity caching.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors share
     * one setup path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registers each DAO class so its DaoConfig lands in daoConfigMap; a session can only serve
     * DAOs registered here.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CCTVFirmwaresBeanDao.class);
        registerDaoClass(CCTVRemoteDeviceEntityDao.class);
        registerDaoClass(CCTVRemoteSnapshotEntityDao.class);
        registerDaoClass(CCTVSDKChannelInfoBeanDao.class);
        registerDaoClass(CCTVSDKSnapshotEntityDao.class);
        registerDaoClass(ChannelsBeanDao.class);
        registerDaoClass(DiscoveryDeviceEntityDao.class);
        registerDaoClass(PushMessageBeanDao.class);
        registerDaoClass(StreamsBeanDao.class);
        registerDaoClass(CameraDeviceDao.class);
        registerDaoClass(CameraListDao.class);
        registerDaoClass(CameraPhotoDao.class);
        registerDaoClass(CameraProfileDao.class);
        registerDaoClass(AdapterDevDao.class);
        registerDaoClass(HistoryEventsDao.class);
        registerDaoClass(FavoriteBeanDao.class);
        registerDaoClass(ACDeviceEntityDao.class);
        registerDaoClass(ACGatewayEntityDao.class);
        registerDaoClass(ACOneTimeUserEntityDao.class);
        registerDaoClass(ACUpgradeEntityDao.class);
        registerDaoClass(BuildingDeviceEntityDao.class);
        registerDaoClass(BuildingRoomEntityDao.class);
        registerDaoClass(CCTVAlarmReadTimeEntityDao.class);
        registerDaoClass(CCTVDevicesEntityDao.class);
        registerDaoClass(DesApHistoryEntityDao.class);
        registerDaoClass(FloorEntityDao.class);
        registerDaoClass(ParingsEntityDao.class);
        registerDaoClass(ProjectEntityDao.class);
        registerDaoClass(UpgradeEntityDao.class);
    }

    /**
     * Session-scoped identity means loading the same key twice in one session returns the same
     * entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose identity caching, for example IdentityScopeType.None to get a fresh
     * object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so CREATE TABLE runs without IF NOT EXISTS; this is only reached when
            // the database file has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses IF EXISTS so tables missing in the old schema do not abort the drop, then
            // rebuilds the current schema through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
