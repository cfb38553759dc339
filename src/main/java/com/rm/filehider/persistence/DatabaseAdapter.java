/*
 * Keeps one shared SQLite connection and runs single reads and writes on the settings, config and
 * hidden-file tables. It uses DBAdapterHelper to turn value objects into rows and back.
 * getInstance opens the connection when needed, and callers close it afterwards, so the next
 * getInstance builds a new helper and database. Writes to HIDDEN_FILE_LIST each run in their own
 * transaction, and reads close their cursor in finally. Most failures are logged and turned into
 * null or -1, but the config and settings writes have no catch of their own.
 */
package com.rm.filehider.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rm.filehider.util.LogUtil;
import com.rm.filehider.vo.FileVO;
import com.rm.filehider.vo.SettingsVO;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {
    private static final String TAG = "dbadapterFH";
    private static DatabaseAdapter instance = new DatabaseAdapter();
    private Context context;
    private DBHelper dbHelper;
    private SQLiteDatabase database;

    private DatabaseAdapter() {
        // do nothing
    }

    public static DatabaseAdapter getInstance(final Context cntx) {
        instance.context = cntx;
        // An open connection is reused. Once closed, the next call builds a new DBHelper and
        // database.
        if (instance.database == null || instance.database.isOpen() == false) {
            instance.open();
        }
        return instance;
    }

    public void open() throws SQLException {
        dbHelper = new  DBHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        // Closes the database before its helper. The fields stay set, so getInstance later sees
        // isOpen false and reopens.
        database.close();
        dbHelper.close();
    }

    public String getAppConfigValue(final String propName) {
        String propValue = null;
        final String whereCond = DBConstants.APP_CONFIG.COLUMN_PROP_NAME + " = ? ";
        final String[] whereArgs = new String[1];
        whereArgs[0] = propName;
        Cursor cursor = null;
        try {
            cursor = database.query(DBConstants.APP_CONFIG.TABLE_NAME, new String[]{DBConstants.APP_CONFIG.COLUMN_PROP_VALUE}, whereCond, whereArgs, null, null, null);
            // prop_name is the primary key, so at most one row matches and the loop keeps the last
            // value read. No match or a failure leaves null.
            if (cursor.moveToFirst()) {
                do {
                    propValue = cursor.getString(cursor.getColumnIndex(DBConstants.APP_CONFIG.COLUMN_PROP_VALUE));
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, "getAppConfigValue", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return propValue;
    }

    public int updateAppConfigValue(final String propName, final String value) {
        final ContentValues updateValues = DBAdapterHelper.createAppConfigContents(propName, value);
        final String where = DBConstants.APP_CONFIG.COLUMN_PROP_NAME + " = ?";
        final String[] whereArgs = new String[] {  propName };
        // The update runs first, and the insert runs only if no row has this name. For example,
        // the first save of a property updates 0 rows and inserts one; later saves update 1 row.
        int rowsUpdated = database.update(DBConstants.APP_CONFIG.TABLE_NAME, updateValues, where, whereArgs);
        if(rowsUpdated <= 0) {
            insertAppConfigValue(propName, value);
        }
        // Returns 1 in both cases; the insert's row id is not looked at.
        return 1;
    }

    public long insertAppConfigValue(final String propName, final String value) {
        final ContentValues updateValues = DBAdapterHelper.createAppConfigContents(propName, value);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return database.insert(DBConstants.APP_CONFIG.TABLE_NAME, null, updateValues);
    }

    public void insertDefaultSettings() throws Exception{
        // Stores a SettingsVO as constructed, so its default field values become the settings row.
        SettingsVO settingsVO = new SettingsVO();
        ContentValues initialValues = DBAdapterHelper.createSettingsContentValues(settingsVO);
        database.insert(DBConstants.SETTINGS.TABLE_NAME, null, initialValues);
    }

    public boolean updateSettings(final SettingsVO settingsVO) {
        boolean status = false;
        final ContentValues initialValues = DBAdapterHelper.createSettingsContentValues(settingsVO);
        final String whereCond = DBConstants.SETTINGS.COLUMN_PROFILE_ID + " = ? ";
        final String[] whereArgs = new String[1];
        // The row is matched by profile id. The result is true only if at least one row changed,
        // and false when no row has that id.
        whereArgs[0] = "" + settingsVO.getProfileId();

        if (database.update(DBConstants.SETTINGS.TABLE_NAME, initialValues, whereCond, whereArgs) > 0) {
            status = true;
        }

        return status;
    }

    public SettingsVO fetchDefaultSettings() throws Exception {
        SettingsVO settingsVO = null;
        final String[] columns = DBAdapterHelper.getSettingsDefaultColumns();
        Cursor cursor = null;
        try {
            // With no WHERE clause every settings row is read and the last one wins; the result is
            // null when the table is empty.
            cursor = database.query(DBConstants.SETTINGS.TABLE_NAME, columns, null, null, null, null, null);
            if(cursor.moveToFirst()) {
                do {
                    settingsVO = DBAdapterHelper.composeSettingsVO(cursor);
                } while(cursor.moveToNext());
            }
        } catch(Exception ex) {
            // ignore, returns what was read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return settingsVO;
    }

    public long insertOrUpdateFileVO(final FileVO fileVO) {
        long id = -1;
        // Ids of 0 or below mean the file has not been saved yet. Such records, and records whose
        // row is gone, are inserted, and the id reported is the new row id, or -1 on failure.
        if (fileVO.getId() > 0 && updateFileVO(fileVO) > 0) {
            id = fileVO.getId();
        } else {
            id = insertFileVO(fileVO);
        }
        return id;
    }

    public long insertFileVO(final FileVO fileVO) {
        long id = -1;
        try {
            // endTransaction commits only if setTransactionSuccessful was reached. An exception is
            // logged, rolls the insert back and returns -1.
            database.beginTransaction();
            ContentValues initialValues = DBAdapterHelper.createFileContentValues(fileVO);
            id = database.insert(DBConstants.HIDDEN_FILE_LIST.TABLE_NAME, null, initialValues);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtil.logError(TAG, "Error in inserting the file details: " + fileVO.getDisplayName(), ex);
            // handled ex
        } finally {
            database.endTransaction();
        }
        return id;
    }

    public long updateFileVO(final FileVO fileVO) {
        long rowUpdated = -1;
        try {
            database.beginTransaction();
            final ContentValues initialValues = DBAdapterHelper.createFileContentValues(fileVO);
            final String whereCond = DBConstants.HIDDEN_FILE_LIST.COLUMN_ID + " = ?";
            final String[] whereArgs = new String[] {  Integer.toString(fileVO.getId()) };
            // Returns the rows changed: 1 for an existing id, or 0 when the row is gone, which
            // makes insertOrUpdateFileVO insert instead. It returns -1 after an exception.
            rowUpdated = database.update(DBConstants.HIDDEN_FILE_LIST.TABLE_NAME, initialValues, whereCond, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtil.logError(TAG, "Error in inserting the file details: " + fileVO.getDisplayName(), ex);
            // handled ex
        } finally {
            database.endTransaction();
        }
        return rowUpdated;
    }

    public int deleteFileRecord(final int fileId) {
        int rowDeleted = -1;
        try{
            database.beginTransaction();
            final String whereCond = DBConstants.HIDDEN_FILE_LIST.COLUMN_ID + " = ?";
            final String[] whereArgs = new String[] {  Integer.toString(fileId) };
            // Returns the rows removed: 1 for an existing id, 0 when it is absent, and -1 after an
            // exception.
            rowDeleted = database.delete(DBConstants.HIDDEN_FILE_LIST.TABLE_NAME, whereCond, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtil.logError(TAG, "Error in deleteFileRecord: ", ex);
            // ignore this
        } finally {
            database.endTransaction();
        }
        return rowDeleted;
    }

    public int deleteAllFiles() {
        int rowDeleted = -1;
        try{
            database.beginTransaction();
            // "1" is true for every row, so all rows are removed and their count is returned.
            final String whereCond = "1";
            rowDeleted = database.delete(DBConstants.HIDDEN_FILE_LIST.TABLE_NAME, whereCond, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtil.logError(TAG, "Error in deleteFileRecord: ", ex);
            // ignore this
        } finally {
            database.endTransaction();
        }
        return rowDeleted;
    }

    public List<FileVO> fetchFileList() {
        List<FileVO> fileVOList = null;
        final String[] columns = DBAdapterHelper.getDefaultHiddenFileColumns();
        Cursor cursor = null;
        try {
            cursor = database.query(DBConstants.HIDDEN_FILE_LIST.TABLE_NAME, columns, null, null, null, null, null);
            if(cursor.moveToFirst()) {
                // The list is created only when a first row exists, so an empty table returns
                // null, not an empty list. An exception partway through returns the rows composed
                // so far.
                fileVOList = new ArrayList<>();
                do {
                    final FileVO fileVO = DBAdapterHelper.composeFileVO(cursor);
                    fileVOList.add(fileVO);
                } while(cursor.moveToNext());
            }
        } catch(Exception ex) {
            LogUtil.logError(TAG, "Error in fetchFileList", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return fileVOList;
    }
}
