/*
 * Maps DesApHistoryEntity objects to rows of DES_AP_HISTORY_ENTITY and back for greenDAO.
 * Properties gives each field an ordinal that is its column index in a cursor; the SQL bind
 * position is always that ordinal plus one. createTable sets up the table and a unique index on
 * UID and WIPAP_SERIAL_NUMBER, so two rows may not share both values. Writes go through
 * bindValues, reads through readEntity, and after an insert updateKeyAfterInsert copies the new
 * row id back into the entity.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DES_AP_HISTORY_ENTITY".
*/
public class DesApHistoryEntityDao extends AbstractDao<DesApHistoryEntity, Long> {

    /**
     * Table name; createTable and dropTable write it out literally in their SQL.
     */
    public static final String TABLENAME = "DES_AP_HISTORY_ENTITY";

    /**
     * Properties of entity DesApHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id property is the primary key and maps to the _id column, so it serves as
         * greenDAO's key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Contenttype = new Property(2, String.class, "contenttype", false, "CONTENTTYPE");
        /**
         * Nine int properties map to NOT NULL INTEGER columns and are always bound, so a default
         * of zero is stored rather than NULL.
         */
        public final static Property Createtime = new Property(3, int.class, "createtime", false, "CREATETIME");
        public final static Property Folderid = new Property(4, int.class, "folderid", false, "FOLDERID");
        public final static Property Msgcatagory = new Property(5, int.class, "msgcatagory", false, "MSGCATAGORY");
        public final static Property Msgdirectory = new Property(6, int.class, "msgdirectory", false, "MSGDIRECTORY");
        public final static Property Msgid = new Property(7, String.class, "msgid", false, "MSGID");
        public final static Property Msgstatus = new Property(8, int.class, "msgstatus", false, "MSGSTATUS");
        public final static Property Msgtype = new Property(9, int.class, "msgtype", false, "MSGTYPE");
        public final static Property Sender = new Property(10, String.class, "sender", false, "SENDER");
        public final static Property Subject = new Property(11, String.class, "subject", false, "SUBJECT");
        public final static Property Uid = new Property(12, int.class, "uid", false, "UID");
        public final static Property Updatetime = new Property(13, int.class, "updatetime", false, "UPDATETIME");
        /**
         * The only String column declared NOT NULL, and part of the unique index below.
         */
        public final static Property WipapSerialNumber = new Property(14, String.class, "wipapSerialNumber", false, "WIPAP_SERIAL_NUMBER");
    }


    public DesApHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DesApHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes both statements fail if the table or index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DES_AP_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"CONTENTTYPE\" TEXT," + // 2: contenttype
                "\"CREATETIME\" INTEGER NOT NULL ," + // 3: createtime
                "\"FOLDERID\" INTEGER NOT NULL ," + // 4: folderid
                "\"MSGCATAGORY\" INTEGER NOT NULL ," + // 5: msgcatagory
                "\"MSGDIRECTORY\" INTEGER NOT NULL ," + // 6: msgdirectory
                "\"MSGID\" TEXT," + // 7: msgid
                "\"MSGSTATUS\" INTEGER NOT NULL ," + // 8: msgstatus
                "\"MSGTYPE\" INTEGER NOT NULL ," + // 9: msgtype
                "\"SENDER\" TEXT," + // 10: sender
                "\"SUBJECT\" TEXT," + // 11: subject
                "\"UID\" INTEGER NOT NULL ," + // 12: uid
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 13: updatetime
                "\"WIPAP_SERIAL_NUMBER\" TEXT NOT NULL );"); // 14: wipapSerialNumber
        // DESC only sets the index sort order; rows with uid 5 and serial "X" twice break the
        // constraint, so a plain insert fails while insertOrReplace replaces the older row.
        db.execSQL("CREATE UNIQUE INDEX "+constraint+"IDX_DES_AP_HISTORY_ENTITY_UID_DESC_WIPAP_SERIAL_NUMBER_DESC ON "+"\"DES_AP_HISTORY_ENTITY\""+" (\"UID\" DESC,\"WIPAP_SERIAL_NUMBER\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DES_AP_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DesApHistoryEntity entity) {
        // Clears earlier bindings first, because null fields are skipped below and must not keep a
        // value from the previous entity bound to the reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String contenttype = entity.getContenttype();
        if (contenttype != null) {
            stmt.bindString(3, contenttype);
        }
        // Positions 4 to 7 are the createtime, folderid, msgcatagory and msgdirectory columns,
        // offset by one from their Property ordinals.
        stmt.bindLong(4, entity.getCreatetime());
        stmt.bindLong(5, entity.getFolderid());
        stmt.bindLong(6, entity.getMsgcatagory());
        stmt.bindLong(7, entity.getMsgdirectory());
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(8, msgid);
        }
        stmt.bindLong(9, entity.getMsgstatus());
        stmt.bindLong(10, entity.getMsgtype());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(11, sender);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(12, subject);
        }
        stmt.bindLong(13, entity.getUid());
        stmt.bindLong(14, entity.getUpdatetime());
        // Bound without a null check to match the NOT NULL column, so wipapSerialNumber must be
        // set before any insert or update.
        stmt.bindString(15, entity.getWipapSerialNumber());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DesApHistoryEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String contenttype = entity.getContenttype();
        if (contenttype != null) {
            stmt.bindString(3, contenttype);
        }
        stmt.bindLong(4, entity.getCreatetime());
        stmt.bindLong(5, entity.getFolderid());
        stmt.bindLong(6, entity.getMsgcatagory());
        stmt.bindLong(7, entity.getMsgdirectory());
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(8, msgid);
        }
        stmt.bindLong(9, entity.getMsgstatus());
        stmt.bindLong(10, entity.getMsgtype());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(11, sender);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(12, subject);
        }
        stmt.bindLong(13, entity.getUid());
        stmt.bindLong(14, entity.getUpdatetime());
        stmt.bindString(15, entity.getWipapSerialNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is nonzero when rows
        // are read from a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesApHistoryEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor argument order, which must follow the Property
        // ordinals; nullable columns go through isNull so text stays null rather than becoming
        // empty.
        DesApHistoryEntity entity = new DesApHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contenttype
            cursor.getInt(offset + 3), // createtime
            cursor.getInt(offset + 4), // folderid
            cursor.getInt(offset + 5), // msgcatagory
            cursor.getInt(offset + 6), // msgdirectory
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgid
            cursor.getInt(offset + 8), // msgstatus
            cursor.getInt(offset + 9), // msgtype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subject
            cursor.getInt(offset + 12), // uid
            cursor.getInt(offset + 13), // updatetime
            cursor.getString(offset + 14) // wipapSerialNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesApHistoryEntity entity, int offset) {
        // Overwrites every field of an existing entity in place from the cursor, for example when
        // refreshing a cached object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContenttype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatetime(cursor.getInt(offset + 3));
        entity.setFolderid(cursor.getInt(offset + 4));
        entity.setMsgcatagory(cursor.getInt(offset + 5));
        entity.setMsgdirectory(cursor.getInt(offset + 6));
        entity.setMsgid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgstatus(cursor.getInt(offset + 8));
        entity.setMsgtype(cursor.getInt(offset + 9));
        entity.setSender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubject(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUid(cursor.getInt(offset + 12));
        entity.setUpdatetime(cursor.getInt(offset + 13));
        // Read without an isNull check because the column is NOT NULL.
        entity.setWipapSerialNumber(cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DesApHistoryEntity entity, long rowId) {
        // With INTEGER PRIMARY KEY AUTOINCREMENT the SQLite row id equals _id, so the returned
        // rowId becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DesApHistoryEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DesApHistoryEntity entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True, so stored rows can be changed through update calls.
        return true;
    }
    
}
