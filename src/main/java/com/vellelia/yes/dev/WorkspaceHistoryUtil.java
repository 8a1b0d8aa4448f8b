/*
 * Keeps two ordered lists, recent configurations and run configurations, stored as RecentConfig_i
 * and RunConfig_i entries in the workspace properties from ResourcePreference. The static helpers
 * change a list through the single instance and then call save, which rewrites the properties from
 * both lists. getHistoryConfig and getHistoryRun hand out the live lists, and reRead swaps in new
 * ones.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.dev.resource.ResourcePreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Lazy, unsynchronized singleton caching recent and run configuration lists from the workspace
 * properties. The run list holds at most CONFIG_HIS_LENGTH entries when read; the config list,
 * which names the workspace's solutions, is read in full.
 */
public class WorkspaceHistoryUtil {

	/**
	 * Reads cover RunConfig_0 to RunConfig_7 and at least RecentConfig_0 to RecentConfig_7; save
	 * trims neither list.
	 */
	public static final int CONFIG_HIS_LENGTH = 8;
	
	private static WorkspaceHistoryUtil INSTANCE = null;
	private ArrayList<String> configHistory = null;
	private ArrayList<String> runHistory = null;
	public static final WorkspaceHistoryUtil getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new WorkspaceHistoryUtil();
		}
		return INSTANCE;
	}
	
	/**
	 * Returns the list object itself; after reRead, a reference taken earlier no longer follows
	 * the history.
	 */
	public static List<String> getHistoryConfig() {
		return getInstance().configHistory;
	}
	
	public static void saveHistoryConfig(String config) {
		getInstance().setHistoryConfig(config);
		INSTANCE.save();
	}
	
	public static void removeHistoryConfig(String config) {
		getInstance().removeHistory(config);
		INSTANCE.save();
	}
	
	public static void saveHistoryRun(String config) {
		getInstance().setHistoryRun(config);
		INSTANCE.save();
	}
	
	public static List<String> getHistoryRun() {
		return getInstance().runHistory;
	}
	
	private WorkspaceHistoryUtil(){
		read();
	}
	/**
	 * Both lists are replaced before the null check, so without properties they are empty rather
	 * than null.
	 */
	private void read(){
		configHistory = new ArrayList<String>();
		runHistory = new ArrayList<String>();
		String historyInfo = null;
		Properties workspaceProperties = ResourcePreference.getWorkspaceProperties();
		if(workspaceProperties == null) {
			return;
		}
		
		// Example: with 20 properties, keys RecentConfig_0 to RecentConfig_19 are tried; with 3,
		// keys 0 to 7. Missing or empty values are skipped, so the list closes up the gaps.
		for( int i = 0;i < Math.max(CONFIG_HIS_LENGTH, workspaceProperties.size()); i++) {
			historyInfo = workspaceProperties.getProperty("RecentConfig_".concat(String.valueOf(i)));
			if(historyInfo == null || historyInfo.isEmpty()){
				continue;
			}
			this.configHistory.add(historyInfo);
		}
		
		for( int i = 0;i < CONFIG_HIS_LENGTH; i++) {
			historyInfo = workspaceProperties.getProperty("RunConfig_".concat(String.valueOf(i)));
			if(historyInfo == null || historyInfo.isEmpty()){
				continue;
			}
			this.runHistory.add(historyInfo);
		}
	}
	
	public static void reRead(){
		ResourcePreference.clearWorspaceProperties();
		getInstance().read();
	}
	/**
	 * Clears every key in the properties, not only the history keys, then writes both lists with
	 * indices renumbered from 0 and saves.
	 */
	public void save(){
		Properties workspaceProperties = ResourcePreference.getWorkspaceProperties();
		workspaceProperties.clear();
		for( int i = 0;i < configHistory.size(); i++) {
			workspaceProperties.setProperty("RecentConfig_".concat(String.valueOf(i)), configHistory.get(i));
		}
		for( int i = 0;i < runHistory.size(); i++) {
			workspaceProperties.setProperty("RunConfig_".concat(String.valueOf(i)), runHistory.get(i));
		}
		ResourcePreference.saveWorkspaceProperties();
	}
	
	/**
	 * The last matching index wins. Example with [a,b,c]: c gives [c,a,b]; a, already at index 0,
	 * leaves the list unchanged; a new d is appended, giving [a,b,c,d].
	 */
	private void setHistoryConfig(String config) {
		int indexConfig = -1;
		for(int i =0;i < this.configHistory.size();i++) {
			if(this.configHistory.get(i).equals(config)){
				indexConfig = i;
			}
		}
		if(indexConfig > 0) {
			this.configHistory.remove(indexConfig);
			this.configHistory.add(0,config);
		}
		if(indexConfig == -1) {
			this.configHistory.add(config);
		}
	}
	
	/**
	 * Same as setHistoryConfig, except that a new entry goes to the front: [a,b] with d gives
	 * [d,a,b].
	 */
	private void setHistoryRun(String config) {
		int indexConfig = -1;
		for(int i =0;i < this.runHistory.size();i++) {
			if(this.runHistory.get(i).equals(config)){
				indexConfig = i;
			}
		}
		if(indexConfig > 0) {
			this.runHistory.remove(indexConfig);
			this.runHistory.add(0,config);
		}
		if(indexConfig == -1) {
			this.runHistory.add(0,config);
		}
	}
	
	/**
	 * Removes only the last occurrence from each list, and only from the lists that contain it.
	 */
	private void removeHistory(String config) {
		int indexConfig = -1;
		for(int i =0;i < this.configHistory.size();i++) {
			if(this.configHistory.get(i).equals(config)){
				indexConfig = i;
			}
		}
		if(indexConfig >= 0) {
			this.configHistory.remove(indexConfig);
		}
		int runIndexConfig = -1;
		for(int i =0;i < this.runHistory.size();i++) {
			if(this.runHistory.get(i).equals(config)){
				runIndexConfig = i;
			}
		}
		if(runIndexConfig >= 0) {
			this.runHistory.remove(runIndexConfig);
		}
	}
	
}
