/*
 * Holds one profile's settings: id, start directory, profile name, whether hidden folders are
 * included, an update timestamp, and password and label flags. A new instance starts with the
 * external storage root as its directory, hidden folders included, the default profile name and
 * its creation time as updateTime. Every other field stays null or false until set.
 */
package com.rm.filehider.vo;

import android.os.Environment;

import com.rm.filehider.constants.Constants;

public class SettingsVO {
	
	/**
	 * A boxed Integer, so it is null until set, unlike the primitive fields.
	 */
	private Integer profileId; 
	private String defaultDirectory;
	private String profileName = Constants.DEFAULT_PROFILE_NAME;
	private boolean includeHiddenFolder;
	/**
	 * Taken once from the wall clock, in milliseconds, when the object is built; other setters
	 * never change it, so callers must call setUpdateTime themselves.
	 */
	private long updateTime = System.currentTimeMillis();
	
	private String password;
	private boolean pwdProtected;
	private boolean isLabelEnabled;
	
	public SettingsVO(){
		// Read when the object is built, so the default reflects the storage path at that moment.
		defaultDirectory = Environment.getExternalStorageDirectory().getPath();
		includeHiddenFolder = true;
	}

	public Integer getProfileId() {
		return profileId;
	}

	public void setProfileId(Integer profileId) {
		this.profileId = profileId;
	}

	public String getDefaultDirectory() {
		return defaultDirectory;
	}

	public void setDefaultDirectory(String defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public boolean isIncludeHiddenFolder() {
		return includeHiddenFolder;
	}

	public void setIncludeHiddenFolder(boolean includeHiddenFolder) {
		this.includeHiddenFolder = includeHiddenFolder;
	}

	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
// TODO : Move the following code o differnt vo
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isPwdProtected() {
		return pwdProtected;
	}

	public void setPwdProtected(boolean pwdProtected) {
		this.pwdProtected = pwdProtected;
	}

	public boolean isLabelEnabled() {
		return isLabelEnabled;
	}

	public void setLabelEnabled(boolean isLabelEnabled) {
		this.isLabelEnabled = isLabelEnabled;
	}
}
