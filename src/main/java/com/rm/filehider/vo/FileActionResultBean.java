/*
 * Carries the outcome of one file action: the action label given at construction, a success flag,
 * the hidden and restored paths, and a failure type and message. Every other field keeps its Java
 * default (false or null) until a setter fills it.
 */
package com.rm.filehider.vo;

public class FileActionResultBean {
	/**
	 * Defaults to false, so a result reports failure unless setSuccess(true) is called.
	 */
	private boolean isSuccess;
	private String hiddenPath;
	private String restoredPath;
	private String failureType;
	private String actionPerformed;
	private String failureMsg;
	
	/**
	 * Suggested values for failureType; setFailureType accepts any string, so these are not
	 * enforced.
	 */
	public static final String FAILURE_FILE_ALREADY_EXISTS = "FILE_ALREADY_EXISTS";
	public static final String FAILURE_FILE_NOT_EXISTS = "FILE_NOT_EXISTS";
	
	
	public FileActionResultBean(String actionPerformed) {
		this.actionPerformed = actionPerformed;
	}
	
	
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getFailureType() {
		return failureType;
	}
	public void setFailureType(String failureType) {
		this.failureType = failureType;
	}
	public String getHiddenPath() {
		return hiddenPath;
	}
	public void setHiddenPath(String hiddenPath) {
		this.hiddenPath = hiddenPath;
	}
	public String getRestoredPath() {
		return restoredPath;
	}
	public void setRestoredPath(String restoredPath) {
		this.restoredPath = restoredPath;
	}

	public String getActionPerformed() {
		return actionPerformed;
	}

	public void setActionPerformed(String actionPerformed) {
		this.actionPerformed = actionPerformed;
	}
	public String getFailureMsg() {
		return failureMsg;
	}
	public void setFailureMsg(String failureMsg) {
		this.failureMsg = failureMsg;
	}
	
}
