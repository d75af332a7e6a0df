/*
 * Maps CCTVFirmwaresBean objects to rows of the CCTVFIRMWARES_BEAN SQLite table for greenDAO,
 * using the text serial number as the primary key. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in bindValues and the cursor offsets in readEntity all
 * follow one order: column n is bound at position n+1 and read at offset+n. AbstractDao calls
 * bindValues when it writes and readKey or readEntity when it loads. It tracks identity through
 * getKey, hasKey and updateKeyAfterInsert, which use the serial number rather than the SQLite
 * rowid.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CCTVFIRMWARES_BEAN".
*/
public class CCTVFirmwaresBeanDao extends AbstractDao<CCTVFirmwaresBean, String> {

    public static final String TABLENAME = "CCTVFIRMWARES_BEAN";

    /**
     * Properties of entity CCTVFirmwaresBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary-key property, so queries and key
         * lookups go through the SERIALNO column.
         */
        public final static Property Serialno = new Property(0, String.class, "serialno", true, "SERIALNO");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property Curfwver = new Property(2, String.class, "curfwver", false, "CURFWVER");
        public final static Property Newfwver = new Property(3, String.class, "newfwver", false, "NEWFWVER");
        public final static Property Fwsize = new Property(4, int.class, "fwsize", false, "FWSIZE");
        public final static Property Progress = new Property(5, int.class, "progress", false, "PROGRESS");
        public final static Property Changelog = new Property(6, String.class, "changelog", false, "CHANGELOG");
        public final static Property IconStatus = new Property(7, int.class, "iconStatus", false, "ICON_STATUS");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Devices_uuid = new Property(9, String.class, "Devices_uuid", false, "DEVICES_UUID");
        /**
         * The ordinals run from 0 to 10 without gaps; adding a column means appending ordinal 11
         * and extending createTable, both bindValues overloads and both readEntity methods in the
         * same position.
         */
        public final static Property Jid = new Property(10, String.class, "jid", false, "JID");
    }


    public CCTVFirmwaresBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CCTVFirmwaresBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int fields map to NOT NULL INTEGER columns and the String fields to nullable TEXT
        // columns, except SERIALNO, which is NOT NULL as the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"CCTVFIRMWARES_BEAN\" (" + //
                "\"SERIALNO\" TEXT PRIMARY KEY NOT NULL ," + // 0: serialno
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"CURFWVER\" TEXT," + // 2: curfwver
                "\"NEWFWVER\" TEXT," + // 3: newfwver
                "\"FWSIZE\" INTEGER NOT NULL ," + // 4: fwsize
                "\"PROGRESS\" INTEGER NOT NULL ," + // 5: progress
                "\"CHANGELOG\" TEXT," + // 6: changelog
                "\"ICON_STATUS\" INTEGER NOT NULL ," + // 7: iconStatus
                "\"NAME\" TEXT," + // 8: name
                "\"DEVICES_UUID\" TEXT," + // 9: Devices_uuid
                "\"JID\" TEXT);"); // 10: jid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CCTVFIRMWARES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CCTVFirmwaresBean entity) {
        // Clearing first matters because the statement is reused: a null String field skips its
        // bind, and that parameter must become NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null serial number leaves position 1 as NULL, which the NOT NULL primary key rejects
        // on insert.
        String serialno = entity.getSerialno();
        if (serialno != null) {
            stmt.bindString(1, serialno);
        }
        // Primitive int fields are always bound, so these columns are never left NULL.
        stmt.bindLong(2, entity.getStatus());
 
        String curfwver = entity.getCurfwver();
        if (curfwver != null) {
            stmt.bindString(3, curfwver);
        }
 
        String newfwver = entity.getNewfwver();
        if (newfwver != null) {
            stmt.bindString(4, newfwver);
        }
        stmt.bindLong(5, entity.getFwsize());
        stmt.bindLong(6, entity.getProgress());
 
        String changelog = entity.getChangelog();
        if (changelog != null) {
            stmt.bindString(7, changelog);
        }
        stmt.bindLong(8, entity.getIconStatus());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String Devices_uuid = entity.getDevices_uuid();
        if (Devices_uuid != null) {
            stmt.bindString(10, Devices_uuid);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(11, jid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement; both
     * must stay in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CCTVFirmwaresBean entity) {
        stmt.clearBindings();
 
        String serialno = entity.getSerialno();
        if (serialno != null) {
            stmt.bindString(1, serialno);
        }
        stmt.bindLong(2, entity.getStatus());
 
        String curfwver = entity.getCurfwver();
        if (curfwver != null) {
            stmt.bindString(3, curfwver);
        }
 
        String newfwver = entity.getNewfwver();
        if (newfwver != null) {
            stmt.bindString(4, newfwver);
        }
        stmt.bindLong(5, entity.getFwsize());
        stmt.bindLong(6, entity.getProgress());
 
        String changelog = entity.getChangelog();
        if (changelog != null) {
            stmt.bindString(7, changelog);
        }
        stmt.bindLong(8, entity.getIconStatus());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String Devices_uuid = entity.getDevices_uuid();
        if (Devices_uuid != null) {
            stmt.bindString(10, Devices_uuid);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(11, jid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's slice of the row, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CCTVFirmwaresBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a cursor row. For example,
        // with offset 3 the serial number is read from cursor column 3 and jid from column 13.
        CCTVFirmwaresBean entity = new CCTVFirmwaresBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serialno
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // curfwver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // newfwver
            cursor.getInt(offset + 4), // fwsize
            cursor.getInt(offset + 5), // progress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // changelog
            cursor.getInt(offset + 7), // iconStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Devices_uuid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // jid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CCTVFirmwaresBean entity, int offset) {
        // Fills an existing object in place from the same column layout as the constructor path
        // above.
        entity.setSerialno(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setCurfwver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNewfwver(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFwsize(cursor.getInt(offset + 4));
        entity.setProgress(cursor.getInt(offset + 5));
        entity.setChangelog(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconStatus(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDevices_uuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CCTVFirmwaresBean entity, long rowId) {
        // The key is the entity's own serial number, so the SQLite rowId returned by the insert is
        // ignored.
        return entity.getSerialno();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CCTVFirmwaresBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getSerialno();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CCTVFirmwaresBean entity) {
        // Entities without a serial number count as having no key, so key-based update and delete
        // cannot target them.
        return entity.getSerialno() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this entity type.
        return true;
    }
    
}
