/*
 * Maps ACOneTimeUserEntity objects to rows of the ACONE_TIME_USER_ENTITY table for greenDAO, and
 * the rows have no primary key. createTable and dropTable manage the table. The bindValues pair
 * writes an entity's fields into a statement, and the readEntity pair rebuilds fields from a
 * cursor row. Four things share one column order: the Properties ordinals, the CREATE TABLE text,
 * the bind positions (ordinal plus one) and the cursor offsets. Any column change has to be made
 * in all four.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.sdk.bean.ACOneTimeUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ACOneTimeUserEntityDao extends AbstractDao<ACOneTimeUserEntity, Void> {

    public static final String TABLENAME = "ACONE_TIME_USER_ENTITY";

    /**
     * Properties of entity ACOneTimeUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions that readEntity adds to its cursor offset.
         * SERIAL_NUMBER is declared UNIQUE in createTable but is not a primary key.
         */
        public final static Property SerialNumber = new Property(0, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property IsFavorite = new Property(1, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserFrom = new Property(3, String.class, "userFrom", false, "USER_FROM");
        public final static Property UserTo = new Property(4, String.class, "userTo", false, "USER_TO");
        public final static Property UserCode = new Property(5, String.class, "userCode", false, "USER_CODE");
    }


    public ACOneTimeUserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ACOneTimeUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so it does
        // nothing on a database that already has the table. With false, SQLite reports an error if
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACONE_TIME_USER_ENTITY\" (" +
                "\"SERIAL_NUMBER\" TEXT UNIQUE ," + // 0: serialNumber
                "\"IS_FAVORITE\" INTEGER," + // 1: isFavorite
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_FROM\" TEXT," + // 3: userFrom
                "\"USER_TO\" TEXT," + // 4: userTo
                "\"USER_CODE\" TEXT);"); // 5: userCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACONE_TIME_USER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based, one above each property ordinal. A null field is skipped after
     * clearBindings, so that parameter stays NULL and cannot carry a value from an earlier use of
     * the statement. isFavorite is stored as 1 or 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ACOneTimeUserEntity entity) {
        stmt.clearBindings();
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(1, serialNumber);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(2, isFavorite ? 1L: 0L);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userFrom = entity.getUserFrom();
        if (userFrom != null) {
            stmt.bindString(4, userFrom);
        }
 
        String userTo = entity.getUserTo();
        if (userTo != null) {
            stmt.bindString(5, userTo);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }
    }

    /**
     * Does the same binding on Android's SQLiteStatement directly. Positions and null checks must
     * stay identical to the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ACOneTimeUserEntity entity) {
        stmt.clearBindings();
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(1, serialNumber);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(2, isFavorite ? 1L: 0L);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userFrom = entity.getUserFrom();
        if (userFrom != null) {
            stmt.bindString(4, userFrom);
        }
 
        String userTo = entity.getUserTo();
        if (userTo != null) {
            stmt.bindString(5, userTo);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }
    }

    /**
     * Rows carry no key, so there is nothing to read and null is returned for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ACOneTimeUserEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. For example, with offset 6, userName
        // comes from cursor column 8. A SQL NULL becomes a Java null, and isFavorite is true for
        // any nonzero stored value, so 1 reads as true and 0 as false.
        ACOneTimeUserEntity entity = new ACOneTimeUserEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serialNumber
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isFavorite
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userFrom
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userTo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // userCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ACOneTimeUserEntity entity, int offset) {
        // Overwrites every field of an existing entity in the same column order, setting a field
        // to null when its column is NULL.
        entity.setSerialNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsFavorite(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ACOneTimeUserEntity entity, long rowId) {
        // The SQLite row id from the insert is dropped, because the entity has no key field to
        // hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ACOneTimeUserEntity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ACOneTimeUserEntity entity) {
        // Always false, matching getKey's null, so no entity is ever reported as keyed.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as changeable in place, which the setter-based readEntity relies on.
        return true;
    }
    
}
