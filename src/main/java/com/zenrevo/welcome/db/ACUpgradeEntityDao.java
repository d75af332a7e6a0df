/*
 * Maps ACUpgradeEntity objects to rows of the ACUPGRADE_ENTITY table for greenDAO, with no primary
 * key; ACUpgradeDAO builds its queries on the Properties declared here. createTable defines
 * fourteen columns plus a unique index. The bindValues pair writes an entity into a statement, and
 * the readEntity pair reads one back from a cursor. Nullable text columns are null-checked on both
 * write and read, while NOT NULL columns are bound and read directly. Properties ordinals, CREATE
 * TABLE order, bind positions (ordinal plus one) and cursor offsets must all stay in the same
 * order.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ACUpgradeEntityDao extends AbstractDao<ACUpgradeEntity, Void> {

    public static final String TABLENAME = "ACUPGRADE_ENTITY";

    /**
     * Properties of entity ACUpgradeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 give each column's position. int properties match NOT NULL INTEGER
         * columns and String properties match TEXT columns. Among the text columns, only
         * WIPAP_SERIAL_NUMBER is NOT NULL.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property SerialNumber = new Property(1, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property WipapSerialNumber = new Property(2, String.class, "wipapSerialNumber", false, "WIPAP_SERIAL_NUMBER");
        public final static Property IconStatus = new Property(3, int.class, "iconStatus", false, "ICON_STATUS");
        public final static Property SoftwareId = new Property(4, int.class, "softwareId", false, "SOFTWARE_ID");
        public final static Property DeviceTypeId = new Property(5, int.class, "deviceTypeId", false, "DEVICE_TYPE_ID");
        public final static Property SoftwareVersion = new Property(6, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property HardwareVersion = new Property(7, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property Build = new Property(8, int.class, "build", false, "BUILD");
        public final static Property NewVersion = new Property(9, String.class, "newVersion", false, "NEW_VERSION");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property I = new Property(11, int.class, "i", false, "I");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
    }


    public ACUpgradeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ACUpgradeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index. With ifNotExists true, both
        // statements do nothing on a database that already has them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERIAL_NUMBER is UNIQUE on its own and again, together with SOFTWARE_ID, in the
        // composite unique index. As a result no two rows can share a non-null serial number,
        // though SQLite still allows several rows whose serial number is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACUPGRADE_ENTITY\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"SERIAL_NUMBER\" TEXT UNIQUE ," + // 1: serialNumber
                "\"WIPAP_SERIAL_NUMBER\" TEXT NOT NULL ," + // 2: wipapSerialNumber
                "\"ICON_STATUS\" INTEGER NOT NULL ," + // 3: iconStatus
                "\"SOFTWARE_ID\" INTEGER NOT NULL ," + // 4: softwareId
                "\"DEVICE_TYPE_ID\" INTEGER NOT NULL ," + // 5: deviceTypeId
                "\"SOFTWARE_VERSION\" TEXT," + // 6: softwareVersion
                "\"HARDWARE_VERSION\" TEXT," + // 7: hardwareVersion
                "\"BUILD\" INTEGER NOT NULL ," + // 8: build
                "\"NEW_VERSION\" TEXT," + // 9: newVersion
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"I\" INTEGER NOT NULL ," + // 11: i
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"PROGRESS\" INTEGER NOT NULL );"); // 13: progress
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACUPGRADE_ENTITY_SOFTWARE_ID_DESC_SERIAL_NUMBER_DESC" +
                " ON \"ACUPGRADE_ENTITY\"" +
                " (\"SOFTWARE_ID\" DESC,\"SERIAL_NUMBER\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named, because SQLite drops the table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACUPGRADE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are one above the ordinals: wipapSerialNumber (ordinal 2) binds at 3 and
     * progress (ordinal 13) at 14. Nullable strings are skipped when null and so stay NULL after
     * clearBindings. int fields are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ACUpgradeEntity entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
        // There is no null check here, so the entity must carry a non-null wipap serial number to
        // satisfy the NOT NULL column.
        stmt.bindString(3, entity.getWipapSerialNumber());
        stmt.bindLong(4, entity.getIconStatus());
        stmt.bindLong(5, entity.getSoftwareId());
        stmt.bindLong(6, entity.getDeviceTypeId());
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(7, softwareVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(8, hardwareVersion);
        }
        stmt.bindLong(9, entity.getBuild());
 
        String newVersion = entity.getNewVersion();
        if (newVersion != null) {
            stmt.bindString(10, newVersion);
        }
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getI());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getProgress());
    }

    /**
     * Mirrors the DatabaseStatement version on Android's SQLiteStatement. Positions and null
     * checks in the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ACUpgradeEntity entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
        // The same non-null requirement on wipapSerialNumber applies as in the other bindValues.
        stmt.bindString(3, entity.getWipapSerialNumber());
        stmt.bindLong(4, entity.getIconStatus());
        stmt.bindLong(5, entity.getSoftwareId());
        stmt.bindLong(6, entity.getDeviceTypeId());
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(7, softwareVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(8, hardwareVersion);
        }
        stmt.bindLong(9, entity.getBuild());
 
        String newVersion = entity.getNewVersion();
        if (newVersion != null) {
            stmt.bindString(10, newVersion);
        }
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getI());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getProgress());
    }

    /**
     * No key column exists, so null is returned for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ACUpgradeEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, softwareId comes from
        // column 4 and progress from column 13. Only the four nullable text columns are checked
        // with isNull. The rest are read directly because the schema forbids NULL in them.
        ACUpgradeEntity entity = new ACUpgradeEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serialNumber
            cursor.getString(offset + 2), // wipapSerialNumber
            cursor.getInt(offset + 3), // iconStatus
            cursor.getInt(offset + 4), // softwareId
            cursor.getInt(offset + 5), // deviceTypeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // softwareVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hardwareVersion
            cursor.getInt(offset + 8), // build
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // newVersion
            cursor.getInt(offset + 10), // type
            cursor.getInt(offset + 11), // i
            cursor.getInt(offset + 12), // status
            cursor.getInt(offset + 13) // progress
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ACUpgradeEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null handling as the constructing readEntity.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSerialNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWipapSerialNumber(cursor.getString(offset + 2));
        entity.setIconStatus(cursor.getInt(offset + 3));
        entity.setSoftwareId(cursor.getInt(offset + 4));
        entity.setDeviceTypeId(cursor.getInt(offset + 5));
        entity.setSoftwareVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHardwareVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBuild(cursor.getInt(offset + 8));
        entity.setNewVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setI(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ACUpgradeEntity entity, long rowId) {
        // The insert's row id is dropped because the entity has no key field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ACUpgradeEntity entity) {
        // getKey is always null and hasKey always false, so no entity is ever reported as keyed.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ACUpgradeEntity entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as changeable in place, which the setter-based readEntity assumes.
        return true;
    }
    
}
