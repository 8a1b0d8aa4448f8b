/*
 * Groups cached deployment records and process maps, passing each call to one of the two lists
 * made in the constructor. Lookups by an unknown process key give -1 or null.
 */
package com.vellelia.yes.design.basis.cache.bpm;

public class CacheBPM {
	
	private CacheDeployInfoList deployInfoList = null;
	private CacheProcessMapList processMapList =null;
	
	public CacheBPM() {
		this.deployInfoList = new CacheDeployInfoList();
		this.processMapList = new CacheProcessMapList();
	}
	
	public CacheDeployInfoList getDeployInfoList() {
		return this.deployInfoList;
	}
	
	public int getVersion(String processKey) {
		return this.deployInfoList.getVersion(processKey);
	}
	
	public CacheDeployInfo getDeployInfo(String processKey) {
		return this.deployInfoList.getBy(processKey);
	}
	
	/**
	 * Positional access; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
	 */
	public CacheDeployInfo getDeployInfo(int index) {
		return this.deployInfoList.get(index);
	}
	
	public void addDeployInfo(CacheDeployInfo cacheDeployInfo) {
		this.deployInfoList.addDeployInfo(cacheDeployInfo);
	}
	
	public void removeDeployInfo(String processKey) {
		this.deployInfoList.removeBy(processKey);
	}
	
	public CacheProcessMapList getProcessMapList() {
		return processMapList;
	}
	public boolean isProcessMap(String processKey) {
		return this.processMapList.isProcessMap(processKey);
	}
}
