/*
 * Collects the result of comparing checksum lists: names to update, delete and download,
 * start-file hashes, and the server maps. The getters return the live lists and map, so callers
 * change this object's state through them.
 */
package com.vellelia.yes.start.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新数据的存储单元
 * 
 */
public class UpdateData {

	/**
	 * This map and serverConfigMD5 stay null until set. The common UpdateUtils sets one or the
	 * other depending on whether the type is App or Config.
	 */
	private Map<String, String> serverMD5 = null;
	
	private Map<String, String> serverConfigMD5 = null;

	/** 需要更新的app文件的相对路径 */
	private ArrayList<String> update = new ArrayList<String>();
	
	/** 需要删除的文件路径 */
	private ArrayList<String> delete = new ArrayList<String>();
	
	/** 需要下载的文件路径 */
	private ArrayList<String> download = new ArrayList<String>();
	
	/**
	 * Maps a start file's name to its hash. Putting the same name again replaces the earlier hash.
	 */
	private Map<String, String> startFiles = new HashMap<>();

	public ArrayList<String> getUpdate() {
		return update;
	}
	public ArrayList<String> getDelete() {
		return delete;
	}
	public ArrayList<String> getDownload() {
		return download;
	}
	public void addUpdate(String fileName) {
		update.add(fileName);
	}
	public void addDelete(String filePath) {
		delete.add(filePath);
	}
	public void addDownLoad(String fileName) {
		download.add(fileName);
	}
	
	public void putStartFile(String fileName, String md5)
	{
		startFiles.put(fileName, md5);		
	}

	public Map<String, String> getStarterMap()
	{
		return startFiles;
	}
	
	/**
	 * Counts every pending entry: 2 updates, 1 delete, 3 downloads and 1 start file give 7. The
	 * result is 0 only when all four are empty.
	 */
	public int size() {
		return update.size() + delete.size() + download.size() + startFiles.size();
	}
	public Map<String, String> getServerMD5() {
		return serverMD5;
	}
	public void setServerMD5(Map<String, String> serverMD5) {
		this.serverMD5 = serverMD5;
	}
	public Map<String, String> getServerConfigMD5() {
		return serverConfigMD5;
	}
	public void setServerConfigMD5(Map<String, String> serverConfigMD5) {
		this.serverConfigMD5 = serverConfigMD5;
	}	
}
