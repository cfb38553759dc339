package com.rm.filehider;

import android.content.Context;
import android.os.Environment;

import com.rm.filehider.constants.Constants;
import com.rm.filehider.persistence.AppPersistenceManager;
import com.rm.filehider.util.FileUtil;
import com.rm.filehider.vo.SettingsVO;

/**
 * The application's shared state: the storage paths, the current settings and the login flag.
 * There is one instance for the application; it prepares the app's folder once, before FileUtil
 * is used.
 */
public class AppContext {
	
	/** Path of the external storage root. */
	public static String SDCARD_LOCATION = null;
	
	/** Full path of the app's home folder under the storage root. */
	public static String APP_HOME_DIR = null;
	
	private static AppContext instance = null;
	
	private Context appContext;
	
	private SettingsVO currentSettings = null;
	
	private boolean userLoggedIn = false;
	
	private AppContext(Context appContext) {
		this.appContext = appContext;
		// The static paths are set before FileUtil.createAppRecoveryFiles runs below.
		SDCARD_LOCATION = Environment.getExternalStorageDirectory().getPath();
		APP_HOME_DIR = SDCARD_LOCATION + "/" + Constants.APP_HOME_DIR;
		FileUtil.createAppRecoveryFiles();
	}
	
	public static synchronized AppContext getInstance(Context context) {
		// Only the application context is kept, so the shared instance never holds an activity.
		Context appContext = context.getApplicationContext();
		// A different application context, as when a new Application is created, builds a fresh
		// instance: paths are recomputed and the settings and login flag start over.
		if(instance == null || instance.appContext != appContext) {
			instance = new AppContext(appContext);
		}
		return instance;
	}
	
	/**
	 * Settings are read once, the default row being written on first use. The settings screen
	 * changes this same object.
	 */
	public SettingsVO getCurrentSettings() {
		if(currentSettings == null) {
			currentSettings = AppPersistenceManager.getInstance(appContext).loadDefaultSettings();
		}
		return currentSettings;
	}
	
	public boolean isUserLoggedIn() {
		return userLoggedIn;
	}
	
	public void setUserLoggedIn(boolean userLoggedIn) {
		this.userLoggedIn = userLoggedIn;
	}
}
