/*
 * Converts between value objects and database rows for the SETTINGS, HIDDEN_FILE_LIST and
 * APP_CONFIG tables. The create methods build ContentValues for inserts and updates. The compose
 * methods read the current cursor row back into a value object, and the column methods give the
 * projections to query before composing. The compose methods find columns with
 * getColumnIndexOrThrow, so a cursor queried without a needed column makes composing throw.
 */
package com.rm.filehider.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.rm.filehider.vo.FileVO;
import com.rm.filehider.vo.SettingsVO;

public class DBAdapterHelper {

    /**
     * Booleans are put as Boolean values, which SQLite stores as 1 or 0, and composeSettingsVO
     * reads them back by comparing with 1. The profile id is included, so an update keyed on that
     * id writes the same id back.
     */
    public static ContentValues createSettingsContentValues(final SettingsVO settingsVO) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DBConstants.SETTINGS.COLUMN_DATE_UPATED, settingsVO.getUpdateTime());
        initialValues.put(DBConstants.SETTINGS.COLUMN_DEF_DIR, settingsVO.getDefaultDirectory());
        initialValues.put(DBConstants.SETTINGS.COLUMN_IS_HIDDEN, settingsVO.isIncludeHiddenFolder());
        initialValues.put(DBConstants.SETTINGS.COLUMN_IS_PWD_PROTECTED, settingsVO.isPwdProtected());
        initialValues.put(DBConstants.SETTINGS.COLUMN_PROFILE_ID, settingsVO.getProfileId());
        initialValues.put(DBConstants.SETTINGS.COLUMN_PROFILE_NAME, settingsVO.getProfileName());
        initialValues.put(DBConstants.SETTINGS.COLUMN_PWD, settingsVO.getPassword());
        initialValues.put(DBConstants.SETTINGS.COLUMN_IS_LABEL_ENABLED, settingsVO.isLabelEnabled());
        return initialValues;
    }

    public static String[] getSettingsDefaultColumns() {
        // The array is sized by NO_OF_COLUMNS, which is 8 for the eight assignments below. Adding
        // a column without raising the count makes the new index throw
        // ArrayIndexOutOfBoundsException.
        String []columns = new String[DBConstants.SETTINGS.NO_OF_COLUMNS];
        columns[0] = DBConstants.SETTINGS.COLUMN_DATE_UPATED;
        columns[1] = DBConstants.SETTINGS.COLUMN_DEF_DIR;
        columns[2] = DBConstants.SETTINGS.COLUMN_PROFILE_ID;
        columns[3] = DBConstants.SETTINGS.COLUMN_IS_HIDDEN;
        columns[4] = DBConstants.SETTINGS.COLUMN_IS_PWD_PROTECTED;
        columns[5] = DBConstants.SETTINGS.COLUMN_PWD;
        columns[6] = DBConstants.SETTINGS.COLUMN_PROFILE_NAME;
        columns[7] = DBConstants.SETTINGS.COLUMN_IS_LABEL_ENABLED;
        return columns;
    }

    /**
     * The cursor must already be on a row. Each integer flag becomes true only when it equals 1,
     * so any other stored value reads as false.
     */
    public static SettingsVO composeSettingsVO(final Cursor cursor) {
        SettingsVO settingsVO = new SettingsVO();
        settingsVO.setDefaultDirectory(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_DEF_DIR)));
        settingsVO.setIncludeHiddenFolder(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_IS_HIDDEN)) == 1);
        settingsVO.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_PWD)));
        settingsVO.setProfileId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_PROFILE_ID)));
        settingsVO.setProfileName(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_PROFILE_NAME)));
        settingsVO.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_DATE_UPATED)));
        settingsVO.setPwdProtected(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_IS_PWD_PROTECTED)) == 1);
        settingsVO.setLabelEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.SETTINGS.COLUMN_IS_LABEL_ENABLED)) == 1 );
        return settingsVO;
    }

    public static ContentValues createFileContentValues(final FileVO fileVO) {
        ContentValues initialValues = new ContentValues();
        // The update time comes from the clock here, not from the value object, so each insert or
        // update stamps the current time. The id is not put: inserts get an AUTOINCREMENT id and
        // updates never change the key.
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_DATE_UPDATE, System.currentTimeMillis());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_NAME, fileVO.getDisplayName());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_HIDDEN, fileVO.isHidden());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_CUR, fileVO.getCurFilePath());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_ORG, fileVO.getOriginalFilePath());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_SIZE, fileVO.getLength());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_LABEL_ID, fileVO.getLabelId());
        initialValues.put(DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_FILE, fileVO.isFile());
        return initialValues;
    }

    public static FileVO composeFileVO(final Cursor cursor) {
        FileVO fileVO = new FileVO();
        fileVO.setCurFilePath(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_CUR)));
        fileVO.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_NAME)));
        fileVO.setHidden(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_HIDDEN)) == 1);
        // Reading id needs COLUMN_ID in the projection; getDefaultHiddenFileColumns lists it
        // first.
        fileVO.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_ID)));
        fileVO.setLabelId(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_LABEL_ID)));
        fileVO.setLength(cursor.getLong(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_SIZE)));
        fileVO.setOriginalFilePath(cursor.getString(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_ORG)));
        fileVO.setFile(cursor.getInt(cursor.getColumnIndexOrThrow(DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_FILE)) == 1);
        return fileVO;
    }

    public static String[] getDefaultHiddenFileColumns() {
        // These are nine entries, matching NO_OF_COLUMNS. They include dt_up, which composeFileVO
        // does not read back.
        String []columns = new String[DBConstants.HIDDEN_FILE_LIST.NO_OF_COLUMNS];
        columns[0] = DBConstants.HIDDEN_FILE_LIST.COLUMN_ID;
        columns[1] = DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_HIDDEN;
        columns[2] = DBConstants.HIDDEN_FILE_LIST.COLUMN_LABEL_ID;
        columns[3] = DBConstants.HIDDEN_FILE_LIST.COLUMN_DATE_UPDATE;
        columns[4] = DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_NAME;
        columns[5] = DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_CUR;
        columns[6] = DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_PATH_ORG;
        columns[7] = DBConstants.HIDDEN_FILE_LIST.COLUMN_FILE_SIZE;
        columns[8] = DBConstants.HIDDEN_FILE_LIST.COLUMN_IS_FILE;
        return columns;
    }

    public static ContentValues createAppConfigContents(final String propName, final String value) {
        // The same values serve both the update and the insert of one property, so the update also
        // rewrites prop_name with the key it matched on.
        ContentValues initialValues = new ContentValues();
        initialValues.put(DBConstants.APP_CONFIG.COLUMN_PROP_NAME, propName);
        initialValues.put(DBConstants.APP_CONFIG.COLUMN_PROP_VALUE, value);
        return initialValues;
    }
}
