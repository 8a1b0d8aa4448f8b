/*
 * Holds the name of the folder information file.
 */
package com.vellelia.yigo.meta.bpm.process;

public class FolderInfo {
	// 目录信息文件名
	public static final String FILE_NAME = "folder-info";
}
