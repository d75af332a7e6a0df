/*
 * Maps UpgradeEntity objects to the UPGRADE_ENTITY SQLite table for greenDAO. The table has a
 * single TEXT column, GATEWAYUUID, which is both the only field and the primary key. The static
 * methods create and drop the table. The overrides bind the entity's UUID into statements on
 * write, and rebuild entities or keys from cursor column offsets on read.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrevo.welcome.sdk.bean.UpgradeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UpgradeEntityDao extends AbstractDao<UpgradeEntity, String> {

    public static final String TABLENAME = "UPGRADE_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 matches the column position used by the bind and read methods below, and true
         * marks the column as the primary key.
         */
        public final static Property Gatewayuuid = new Property(0, String.class, "gatewayuuid", true, "GATEWAYUUID");
    }


    public UpgradeEntityDao(DaoConfig config) {
        super(config);
    }

    public UpgradeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPGRADE_ENTITY\" (" + //
                "\"GATEWAYUUID\" TEXT PRIMARY KEY NOT NULL );"); // 0: gatewayuuid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPGRADE_ENTITY\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, UpgradeEntity entity) {
        // Clearing first keeps a value from an earlier use of the statement from staying bound
        // when the UUID is null.
        stmt.clearBindings();

        String gatewayuuid = entity.getGatewayuuid();
        if (gatewayuuid != null) {
            stmt.bindString(1, gatewayuuid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpgradeEntity entity) {
        stmt.clearBindings();

        String gatewayuuid = entity.getGatewayuuid();
        if (gatewayuuid != null) {
            stmt.bindString(1, gatewayuuid);
        }
    }


    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the single column is
        // read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }


    @Override
    public UpgradeEntity readEntity(Cursor cursor, int offset) {
        UpgradeEntity entity = new UpgradeEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // gatewayuuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpgradeEntity entity, int offset) {
        entity.setGatewayuuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }


    /**
     * The key is the UUID itself, not the SQLite row id, so rowId plays no part in the result.
     */
    @Override
    protected final String updateKeyAfterInsert(UpgradeEntity entity, long rowId) {
        return entity.getGatewayuuid();
    }


    @Override
    public String getKey(UpgradeEntity entity) {
        if (entity != null) {
            return entity.getGatewayuuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UpgradeEntity entity) {
        // A null UUID counts as having no key. The entity passed in must be non-null here, unlike
        // in getKey.
        return entity.getGatewayuuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
