/*
 * Wraps a list of deploy infos and a list of process maps. Each lookup, add or remove by process
 * key is passed to the matching list, so the rules for matching and missing keys are those of
 * CacheDeployInfoList and CacheProcessMapList.
 */
package com.vellelia.yes.dev.cache.bpm;

import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfo;

public class CacheBPM {

	private CacheDeployInfoList deployInfoList;
	private CacheProcessMapList processMapList;

	public CacheBPM() {
		deployInfoList = new CacheDeployInfoList();
		processMapList = new CacheProcessMapList();
	}
	
	public CacheDeployInfoList getDeployInfoList() {
		return deployInfoList;
	}
	
	/**
	 * Gives -1 when no deploy info has that key.
	 */
	public int getVersion(String processKey) {
		return deployInfoList.getVersion(processKey);
	}
	
	/**
	 * Gives null when no deploy info has that key.
	 */
	public CacheDeployInfo getDeployInfo(String processKey) {
		return deployInfoList.getBy(processKey);
	}

	public void addDeployInfo(CacheDeployInfo deployInfo) {
		deployInfoList.addDeployInfo(deployInfo);
	}
	
	public void removeDeployInfo(String processKey) {
		deployInfoList.removeBy(processKey);
	}

	public CacheProcessMapList getProcessMapList() {
		return processMapList;
	}
	
	public boolean isProcessMap(String processKey) {
		return processMapList.isProcessMap(processKey);
	}

}
