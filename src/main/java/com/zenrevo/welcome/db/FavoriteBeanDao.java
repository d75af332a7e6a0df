/*
 * Maps FavoriteBean objects to the Favorite table for greenDAO, with three columns: a device uuid,
 * an optional integer type and a sub address. The table has no primary key, so the key type is
 * Void and the key methods answer null or false; rows are kept distinct only by a unique index
 * over the uuid and sub-address pair. bindValues and readEntity follow the same column order 0 to
 * 2 as the Property ordinals.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.favorite.FavoriteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Favorite".
 */
public class FavoriteBeanDao extends AbstractDao<FavoriteBean, Void> {

    public static final String TABLENAME = "Favorite";

    /**
     * Properties of entity FavoriteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MDevUUID = new Property(0, String.class, "mDevUUID", false, "M_DEV_UUID");
        /**
         * MDevType is a boxed Integer so a row can hold NULL for it; its column is the only one
         * without NOT NULL.
         */
        public final static Property MDevType = new Property(1, Integer.class, "mDevType", false, "M_DEV_TYPE");
        public final static Property MSubAddr = new Property(2, String.class, "mSubAddr", false, "M_SUB_ADDR");
    }


    public FavoriteBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created after the table rejects a second row with the same M_DEV_UUID
        // and M_SUB_ADDR: uuid u1 with addresses a and b may coexist, but a second u1/a insert
        // fails. The same IF NOT EXISTS prefix is reused for the index.
        db.execSQL("CREATE TABLE " + constraint + "\"Favorite\" (" + //
                "\"M_DEV_UUID\" TEXT NOT NULL ," + // 0: mDevUUID
                "\"M_DEV_TYPE\" INTEGER," + // 1: mDevType
                "\"M_SUB_ADDR\" TEXT NOT NULL );"); // 2: mSubAddr
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Favorite_M_DEV_UUID_DESC_M_SUB_ADDR ON \"Favorite\"" +
                " (\"M_DEV_UUID\" DESC,\"M_SUB_ADDR\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Favorite\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteBean entity) {
        // Clearing first leaves M_DEV_TYPE as NULL when mDevType is null, instead of the previous
        // row's value.
        stmt.clearBindings();
 
        // uuid and sub address are NOT NULL columns and bindString rejects null, so both must be
        // set.
        stmt.bindString(1, entity.getMDevUUID());
 
        Integer mDevType = entity.getMDevType();
        if (mDevType != null) {
            stmt.bindLong(2, mDevType);
        }
        stmt.bindString(3, entity.getMSubAddr());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteBean entity) {
        // SQLiteStatement twin of the method above; keep the two in step.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getMDevUUID());
 
        Integer mDevType = entity.getMDevType();
        if (mDevType != null) {
            stmt.bindLong(2, mDevType);
        }
        stmt.bindString(3, entity.getMSubAddr());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no primary key column, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FavoriteBean readEntity(Cursor cursor, int offset) {
        // NULL in the type column becomes a null Integer, not 0.
        FavoriteBean entity = new FavoriteBean( //
            cursor.getString(offset + 0), // mDevUUID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mDevType
            cursor.getString(offset + 2) // mSubAddr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteBean entity, int offset) {
        entity.setMDevUUID(cursor.getString(offset + 0));
        entity.setMDevType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMSubAddr(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(FavoriteBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(FavoriteBean entity) {
        // The table has no key, so greenDAO has no value with which to load or track a
        // FavoriteBean by key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavoriteBean entity) {
        // false tells greenDAO the entity carries no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
