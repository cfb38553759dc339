/*
 * Carries one hidden, restored or chooser entry between the database, the adapters and the worker.
 * curFilePath is where the item is now: under the hidden area while it is hidden, and equal to
 * originalFilePath once it is restored.
 */
package com.rm.filehider.vo;

import android.graphics.Bitmap;

/**
 * One file or folder, as kept in the database and shown in the lists and the chooser. Equality is
 * Object's own, so selection sets and list removal work on the same instances.
 */
public class FileVO {
	
	private int id;
	private String displayName;
	private String curFilePath;
	private String originalFilePath;
	private boolean hidden;
	private boolean file;
	private int labelId;
	/**
	 * Size in bytes: a five-character text file gives 5.
	 */
	private long length;
	/**
	 * Mirrors the row's checkbox; the adapters read it when a row is bound and set it when the box
	 * is ticked.
	 */
	private boolean selected;
	/**
	 * True unless cleared; the chooser clears it for storage-root entries, whose checkbox is then
	 * hidden.
	 */
	private boolean selectable = true;
	private String mimeType;
	private Bitmap thumb;
	
	public FileVO() {
	}
	
	/**
	 * Leaves id at 0 and curFilePath null until the caller sets them.
	 */
	public FileVO(String displayName, String originalFilePath) {
		this.displayName = displayName;
		this.originalFilePath = originalFilePath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCurFilePath() {
		return curFilePath;
	}

	public void setCurFilePath(String curFilePath) {
		this.curFilePath = curFilePath;
	}

	public String getOriginalFilePath() {
		return originalFilePath;
	}

	public void setOriginalFilePath(String originalFilePath) {
		this.originalFilePath = originalFilePath;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isFile() {
		return file;
	}

	public void setFile(boolean file) {
		this.file = file;
	}

	public int getLabelId() {
		return labelId;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
}
