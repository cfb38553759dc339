/*
 * Builds an old database file by hand, with a settings table that has no label column and user
 * version 1. Getting the persistence manager then opens that file through the app's helper. The
 * test expects the upgrade to keep the saved row and report labels as disabled.
 */
package com.rm.filehider.persistence;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rm.filehider.vo.SettingsVO;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void upgradeFromVersion1_addsIsLabelEnabled_andKeepsSettings() {
		Context context = RuntimeEnvironment.getApplication();
		// The test relies on the helper opening this same database name, or it would start with a
		// fresh file.
		File path = context.getDatabasePath("filehiderdb");
		path.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL(DBSchema.CREATE_TABLE_HIDDEN_LIST);
		// This version-1 settings table has no label column, so only an upgrade can supply one.
		db.execSQL("CREATE TABLE SETTINGS (id_profile INTEGER PRIMARY KEY AUTOINCREMENT,nm_profile VARCHAR(15),def_dir VARCHAR(50),is_hidden INTEGER,is_pwd_protected INTEGER,pwd VARCHAR(50),dt_up long );");
		db.execSQL(DBSchema.CREATE_TABLE_APP_CONFIG);
		db.execSQL(DBSchema.CREATE_TABLE_LABEL);
		ContentValues row = new ContentValues();
		row.put("nm_profile", "DEFAULT");
		row.put("def_dir", "/sdcard/docs");
		row.put("is_hidden", 0);
		row.put("is_pwd_protected", 1);
		// The stored password is an opaque string that must come back byte for byte.
		row.put("pwd", "c2VjcmV0");
		row.put("dt_up", 1L);
		db.insert("SETTINGS", null, row);
		// Setting the user version to 1 and closing makes the next open see an older schema.
		db.setVersion(1);
		db.close();

		SettingsVO settings = AppPersistenceManager.getInstance(context).loadDefaultSettings();
		assertEquals("/sdcard/docs", settings.getDefaultDirectory());
		assertFalse(settings.isIncludeHiddenFolder());
		assertTrue(settings.isPwdProtected());
		assertEquals("c2VjcmV0", settings.getPassword());
		// The added column must read as false for a row saved before it existed.
		assertFalse(settings.isLabelEnabled());
	}
}
