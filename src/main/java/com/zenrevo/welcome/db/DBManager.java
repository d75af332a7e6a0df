/*
 * Owns the single greenDAO session for the app database, which init opens and deinit closes. The
 * DAOs here reach their tables through getDaoSession, which returns null before init and after
 * deinit. isDBEncrypted returns true, so init picks the encrypted file name and opens it with the
 * default key from EncryptedPrefsHelper.
 */
package com.zenrevo.welcome.db;

import android.content.Context;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class DBManager {
    private static final String TAG = "DBManager";
    private static DBManager mInstance;
    private DaoSession daoSession;
    private static String OldDBFile = "onvif-db";
    private static String ProductionDBFile = "welcome.db";
    private static String ProductionDBFileEncrypt = "welcome_enc.db";

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }

        return mInstance;
    }

    public static String getProductionDBFileName() {
        return isDBEncrypted() ? ProductionDBFileEncrypt : ProductionDBFile;
    }

    // Copies all tables of the plain source database into the encrypted destination database.
    private static void encrypt(Context context, String dstDBFile, String srcDBFile, String enryptFlags) {
        SQLiteDatabase dstdb = null;

        try {
            // SQLCipher opens or creates the destination under the app's database directory, using
            // the passed string as its password.
            dstdb = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dstDBFile).getPath(), enryptFlags, null);
            String dbPath = context.getDatabasePath(srcDBFile).getPath();
            LogUtil.d(TAG, "database path " + dbPath + " dst:" + context.getDatabasePath(dstDBFile).getPath());
            dstdb.execSQL("attach '" + dbPath + "' as sourceLib key '';");
            // Each listed table must already exist in the destination with the same column order,
            // because insert with select * matches columns by position.
            String[] tableName = new String[]{"ACGATEWAY_ENTITY", "ACONE_TIME_USER_ENTITY", "ACUPGRADE_ENTITY", "AC_DEVICE_ENTITY", "ADAPTER_DEV", "BUILDING_DEVICE_ENTITY", "BUILDING_ROOM_ENTITY", "CAMERA_DEVICE", "CAMERA_LIST", "CAMERA_PHOTO", "CAMERA_PROFILE", "CCTVALARM_READ_TIME_ENTITY", "CCTVDEVICES_ENTITY", "CCTVDISCOVERY_DEVICE_ENTITY", "CCTVFIRMWARES_BEAN", "CCTVREMOTE_DEVICE_ENTITY", "CCTVREMOTE_SNAPSHOT_ENTITY", "CCTVSDKCHANNEL_INFO_BEAN", "CCTVSDKSNAPSHOT_ENTITY", "CHANNELS_BEAN", "DES_AP_HISTORY_ENTITY", "FLOOR_ENTITY", "Favorite", "HISTORY_EVENTS", "PARINGS_ENTITY", "PROJECT_ENTITY", "PUSH_MESSAGE_BEAN", "STREAMS_BEAN", "UPGRADE_ENTITY", "android_metadata"};

            // An exception on any table skips the remaining tables and the detach; it is printed,
            // not rethrown, and the finally block still closes the destination.
            for (String item : tableName) {
                dstdb.execSQL("insert into " + item + " select * from sourceLib." + item + ";");
            }

            dstdb.execSQL("detach database 'sourceLib'");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dstdb != null) {
                dstdb.close();
            }

        }

    }


    public void init(Context context) {
        // The file name and the way of opening both follow isDBEncrypted, so the key is used only
        // with the encrypted file.
        String file = getProductionDBFileName();
        GWDevOpenHelper helper = new GWDevOpenHelper(context, file);
        Database db;
        if (isDBEncrypted()) {
            String encryptKey = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();
            try {
                // Any exception from opening with the key is passed on together with its cause.
                db = helper.getEncryptedWritableDb(encryptKey);
            } catch (Exception e) {
                LogUtil.d(TAG, "opening encrypted database failed: " + e);
                throw new IllegalStateException("Cannot open database " + file, e);
            }
        } else {
            db = helper.getWritableDb();
        }

        // The session built here is what every later getDaoSession call returns until deinit.
        DaoMaster daoMaster = new DaoMaster(db);
        this.daoSession = daoMaster.newSession();
    }

    public void deinit(Context context) {
        if (this.daoSession != null) {
            // Closing through the session's database and then clearing the field makes
            // getDaoSession return null until init runs again.
            this.daoSession.getDatabase().close();
            this.daoSession = null;
        }

    }

    public static boolean isDBEncrypted() {
        return true;
    }

    public DaoSession getDaoSession() {

        return daoSession;
    }
}
