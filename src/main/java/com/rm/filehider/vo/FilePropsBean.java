package com.rm.filehider.vo;

/**
 * What FileUtil.getDirectoryProperties counts for a folder: the size of its files and the number
 * of folders and files below it.
 */
public class FilePropsBean {
	
	/**
	 * Bytes summed over all files at any depth; for the test's album, 2 + 3 = 5.
	 */
	private long size;
	/**
	 * Both counts include every level below the folder.
	 */
	private int childDirs;
	private int childFiles;
	private boolean file;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getChildDirs() {
		return childDirs;
	}

	public void setChildDirs(int childDirs) {
		this.childDirs = childDirs;
	}

	public int getChildFiles() {
		return childFiles;
	}

	public void setChildFiles(int childFiles) {
		this.childFiles = childFiles;
	}

	public void setFile(boolean file) {
		this.file = file;
	}
}
