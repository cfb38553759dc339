package com.rm.filehider.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Run-time permissions, asked for from API 23 on; earlier releases grant them at install.
 */
public class PermissionUtils {

	public static boolean checkPermission(Activity activity, String permission) {
		// checkSelfPermission exists only from API 23, so older releases return before calling it.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The system answers through the activity's onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
		activity.requestPermissions(permissions, requestCode);
	}
}
