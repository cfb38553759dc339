/*
 * Lists three file actions: none, replace and merge.
 */
package com.rm.filehider.constants;

public enum FileActionEnum {
	
	NONE,
	REPLACE,
	MERGE;
}
