package com.zenrevo.welcome.db;

import android.content.Context;

import com.zenrevo.welcome.sdk.util.LogUtil;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database. Unlike DaoMaster.DevOpenHelper, a schema version change keeps the
 * stored data and only adds the tables that are missing.
 */
public class GWDevOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "GWDevOpenHelper";

    public GWDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        DaoMaster.createAllTables(db, true);
    }
}
