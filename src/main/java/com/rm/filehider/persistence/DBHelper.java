/*
 * Opens the app's SQLite database. On first use it creates the four tables, and on upgrade it
 * applies the SETTINGS column addition, with each batch of statements run in one transaction.
 */
package com.rm.filehider.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rm.filehider.util.LogUtil;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "filehiderdb";
    /**
     * Raising this number makes existing installs run onUpgrade. A fresh install runs only
     * onCreate, whose SETTINGS statement already includes is_label_enabled.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context context;
    private static final String TAG = "fhDBHelper";

    public DBHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        final String[] queries = new String[]{
                DBSchema.CREATE_TABLE_HIDDEN_LIST,
                DBSchema.CREATE_TABLE_SETTINGS,
                DBSchema.CREATE_TABLE_APP_CONFIG,
                DBSchema.CREATE_TABLE_LABEL
        };
        executeQuery(db, queries);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        LogUtil.logInfo(TAG, "upgrade database from {" + oldVersion + "} to {" + newVersion +"}");
        // The ALTER runs whatever oldVersion and newVersion are.
        String []query = new String[] {DBSchema.ALTER_SETTINGS};
        executeQuery(db, query);
    }

    private void executeQuery(final SQLiteDatabase db, final String[] queries) {
        db.beginTransaction();
        try {
            for (String query : queries) {
                db.execSQL(query);
            }
            // This is reached only when every statement succeeded. Otherwise endTransaction rolls
            // back, leaving none of the batch applied, and the rethrown SQLException reaches the
            // caller.
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            throw sqlException;
        } finally {
            db.endTransaction();
        }
    }
}
