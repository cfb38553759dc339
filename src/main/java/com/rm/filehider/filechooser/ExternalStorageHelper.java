package com.rm.filehider.filechooser;

import android.os.Environment;

import com.rm.filehider.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the storage roots the chooser starts from: "sdcard" is the primary external storage and
 * "externalsdcard" a mounted removable card, when there is one.
 */
public class ExternalStorageHelper {
	
	public static Map<String, File> getAllStorageLocations() {
		// A HashMap, so callers get the entries in no fixed order.
		Map<String, File> locations = new HashMap<String, File>();
		
		// "sdcard" is always present; "externalsdcard" is added only when a card qualifies.
		locations.put("sdcard", Environment.getExternalStorageDirectory());
		
		// Removable cards are listed, colon separated, in SECONDARY_STORAGE. The first one that
		// is mounted and readable is taken.
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		if(!StringUtil.isNullOrEmpty(secondaryStorage)) {
			// File.pathSeparator is ":" on Android.
			for (String path : secondaryStorage.split(File.pathSeparator)) {
				File card = new File(path);
				if(card.isDirectory() && card.canRead()) {
					locations.put("externalsdcard", card);
					break;
				}
			}
		}
		return locations;
	}
}
