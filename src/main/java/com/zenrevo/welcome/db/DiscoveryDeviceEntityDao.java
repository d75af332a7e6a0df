/*
 * Maps DiscoveryDeviceEntity objects to rows of CCTVDISCOVERY_DEVICE_ENTITY for greenDAO's
 * AbstractDao, which calls these overrides whenever it writes, reads or keys an entity. Column
 * order is fixed in three places that must agree: the Property ordinals, the CREATE TABLE column
 * list, and the statement indexes and cursor offsets in bindValues and readEntity. SERIALNO is the
 * String primary key, so every key method answers with the serial number and the SQLite rowid
 * plays no part.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CCTVDISCOVERY_DEVICE_ENTITY".
 */
public class DiscoveryDeviceEntityDao extends AbstractDao<DiscoveryDeviceEntity, String> {

    public static final String TABLENAME = "CCTVDISCOVERY_DEVICE_ENTITY";

    /**
     * Properties of entity DiscoveryDeviceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and the fourth marks the primary key;
         * only Serialno is true, matching the PRIMARY KEY clause in createTable.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Serialno = new Property(2, String.class, "serialno", true, "SERIALNO");
        public final static Property Softver = new Property(3, String.class, "softver", false, "SOFTVER");
        public final static Property DeviceTypeId = new Property(4, int.class, "deviceTypeId", false, "DEVICE_TYPE_ID");
        public final static Property Jid = new Property(5, String.class, "jid", false, "JID");
        public final static Property IsPair = new Property(6, int.class, "isPair", false, "IS_PAIR");
        public final static Property LocalAccount = new Property(7, String.class, "localAccount", false, "LOCAL_ACCOUNT");
        public final static Property AccessToken = new Property(8, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property IsAvailable = new Property(9, boolean.class, "isAvailable", false, "IS_AVAILABLE");
    }


    public DiscoveryDeviceEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoveryDeviceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets schema creation run against a database that already has
        // the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SOFTVER, LOCAL_ACCOUNT and ACCESS_TOKEN are the only nullable columns; IS_AVAILABLE is
        // an INTEGER because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"CCTVDISCOVERY_DEVICE_ENTITY\" (" + //
                "\"UUID\" TEXT NOT NULL ," + // 0: uuid
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"SERIALNO\" TEXT PRIMARY KEY NOT NULL ," + // 2: serialno
                "\"SOFTVER\" TEXT," + // 3: softver
                "\"DEVICE_TYPE_ID\" INTEGER NOT NULL ," + // 4: deviceTypeId
                "\"JID\" TEXT NOT NULL ," + // 5: jid
                "\"IS_PAIR\" INTEGER NOT NULL ," + // 6: isPair
                "\"LOCAL_ACCOUNT\" TEXT," + // 7: localAccount
                "\"ACCESS_TOKEN\" TEXT," + // 8: accessToken
                "\"IS_AVAILABLE\" INTEGER NOT NULL );"); // 9: isAvailable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CCTVDISCOVERY_DEVICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoveryDeviceEntity entity) {
        // A compiled statement is reused between entities, so clearing first makes any slot left
        // unbound read as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Statement indexes are 1-based, one above the Property ordinal. bindString fails on null,
        // so uuid, name, serialno and jid must be set before any insert or update.
        stmt.bindString(1, entity.getUuid());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getSerialno());
 
        String softver = entity.getSoftver();
        // Nullable text is bound only when present; left unbound after clearBindings it is written
        // as NULL.
        if (softver != null) {
            stmt.bindString(4, softver);
        }
        stmt.bindLong(5, entity.getDeviceTypeId());
        stmt.bindString(6, entity.getJid());
        stmt.bindLong(7, entity.getIsPair());
 
        String localAccount = entity.getLocalAccount();
        if (localAccount != null) {
            stmt.bindString(8, localAccount);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(9, accessToken);
        }
        // Booleans are stored as 1 or 0.
        stmt.bindLong(10, entity.getIsAvailable() ? 1L: 0L);
    }

    /**
     * Android SQLiteStatement twin of the method above; the two must be edited together or the two
     * database paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoveryDeviceEntity entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getUuid());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getSerialno());
 
        String softver = entity.getSoftver();
        if (softver != null) {
            stmt.bindString(4, softver);
        }
        stmt.bindLong(5, entity.getDeviceTypeId());
        stmt.bindString(6, entity.getJid());
        stmt.bindLong(7, entity.getIsPair());
 
        String localAccount = entity.getLocalAccount();
        if (localAccount != null) {
            stmt.bindString(8, localAccount);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(9, accessToken);
        }
        stmt.bindLong(10, entity.getIsAvailable() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset 2 is SERIALNO, the primary key, per the column order in createTable.
        return cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public DiscoveryDeviceEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; arguments follow column
        // order 0 to 9, and isAvailable is true for any non-zero stored value, e.g. 1 gives true
        // and 0 gives false.
        DiscoveryDeviceEntity entity = new DiscoveryDeviceEntity( //
            cursor.getString(offset + 0), // uuid
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // serialno
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // softver
            cursor.getInt(offset + 4), // deviceTypeId
            cursor.getString(offset + 5), // jid
            cursor.getInt(offset + 6), // isPair
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localAccount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // accessToken
            cursor.getShort(offset + 9) != 0 // isAvailable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscoveryDeviceEntity entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructor path;
        // greenDAO may do this on refresh because isEntityUpdateable returns true.
        entity.setUuid(cursor.getString(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setSerialno(cursor.getString(offset + 2));
        entity.setSoftver(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceTypeId(cursor.getInt(offset + 4));
        entity.setJid(cursor.getString(offset + 5));
        entity.setIsPair(cursor.getInt(offset + 6));
        entity.setLocalAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccessToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsAvailable(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DiscoveryDeviceEntity entity, long rowId) {
        // rowId is ignored: the key is the String serial number the entity already carries, not
        // SQLite's numeric rowid.
        return entity.getSerialno();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DiscoveryDeviceEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSerialno();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DiscoveryDeviceEntity entity) {
        // The primary key column is NOT NULL, so there is no keyless state to test and the call
        // throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
