/*
 * Maps ChannelsBean objects to and from the CHANNELS_BEAN table for greenDAO, which calls these
 * overrides when inserting, updating and loading rows. The Properties ordinals, the column order
 * in createTable, the 1-based bind positions and the cursor offsets all describe the same five
 * columns, so adding or moving a column means changing every one of them together. Rows are keyed
 * by the autoincrement _id, while a unique index lets each pair of channel id and serial number
 * appear at most once.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.cctv.bean.ChannelsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChannelsBeanDao extends AbstractDao<ChannelsBean, Long> {

    public static final String TABLENAME = "CHANNELS_BEAN";

    /**
     * Properties of entity ChannelsBean.<br/>
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; the ordinals of all five properties equal the
         * cursor offsets used when reading a row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channelid = new Property(1, String.class, "channelid", false, "CHANNELID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Channelname = new Property(3, String.class, "channelname", false, "CHANNELNAME");
        public final static Property Channels_Serialno = new Property(4, String.class, "Channels_Serialno", false, "CHANNELS__SERIALNO");
    }


    public ChannelsBeanDao(DaoConfig config) {
        super(config);
    }

    public ChannelsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index use IF NOT EXISTS, so running this
        // on an existing schema is harmless; with false, either statement fails when its object
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNELS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNELID\" TEXT NOT NULL ," + // 1: channelid
                "\"DESC\" TEXT," + // 2: desc
                "\"CHANNELNAME\" TEXT," + // 3: channelname
                "\"CHANNELS__SERIALNO\" TEXT NOT NULL );"); // 4: channels_Serialno

        // The unique index rejects an insert or update that repeats a channel id for the same
        // serial number, while the same channel id under another serial number is allowed.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHANNELS_BEAN_CHANNELID_DESC_CHANNELS__SERIALNO_DESC " +
                "ON \"CHANNELS_BEAN\"" +
                " (\"CHANNELID\" DESC," +
                "\"CHANNELS__SERIALNO\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNELS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelsBean entity) {
        // Clearing first matters because the statement is reused: a skipped nullable column would
        // otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite's autoincrement picks the key on insert,
        // and updateKeyAfterInsert then stores it back on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Channel id and serial number are NOT NULL columns, so they are bound without a null
        // check.
        stmt.bindString(2, entity.getChannelid());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(4, channelname);
        }
        stmt.bindString(5, entity.getChannels_Serialno());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelsBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getChannelid());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String channelname = entity.getChannelname();
        if (channelname != null) {
            stmt.bindString(4, channelname);
        }
        stmt.bindString(5, entity.getChannels_Serialno());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChannelsBean readEntity(Cursor cursor, int offset) {
        // The offset shifts every column index when the row sits inside a wider cursor; with
        // offset 0 the channel name comes from column 3, with offset 5 from column 8.
        ChannelsBean entity = new ChannelsBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // channelid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelname
                cursor.getString(offset + 4) // channels_Serialno
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChannelsBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelid(cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannels_Serialno(cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChannelsBean entity, long rowId) {
        // Gives the inserted entity the row id SQLite assigned, for example 42, and returns that
        // id as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChannelsBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ChannelsBean entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
