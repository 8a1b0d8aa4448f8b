/*
 * Stores deployment records in insertion order and looks them up by exact process key, acting on
 * the first match.
 */
package com.vellelia.yes.design.basis.cache.bpm;

import java.util.ArrayList;

public class CacheDeployInfoList {
	
	private ArrayList<CacheDeployInfo> deployInfos = null;
	
	public CacheDeployInfoList() {
		this.deployInfos = new ArrayList<CacheDeployInfo>();
	}
	
	/**
	 * Returns the live list, so changes made through it change this cache.
	 */
	public ArrayList<CacheDeployInfo> getDeployInfos() {
		return this.deployInfos;
	}
	
	/**
	 * Version of the first record with the key, or -1 when none has it; with records A at version
	 * 3 and B, asking for A gives 3 and asking for C gives -1.
	 */
	public int getVersion(String processKey) {
		for (int index = 0; index < this.size(); index++) {
			CacheDeployInfo cacheDeployInfo = this.deployInfos.get(index);
			
			if (processKey.equals(cacheDeployInfo.getKey())) {
				return cacheDeployInfo.getVersion();
			}
		}
		
		return -1;
	}
	
	public CacheDeployInfo getBy(String processKey) {
		for (int index = 0; index < this.size(); index++) {
			CacheDeployInfo cacheDeployInfo = this.deployInfos.get(index);
			
			if (processKey.equals(cacheDeployInfo.getKey())) {
				return cacheDeployInfo;
			}
		}
		
		return null;
	}
	
	public CacheDeployInfo get(int index) {
		return this.deployInfos.get(index);
	}
	
	public void addDeployInfo(CacheDeployInfo cacheDeployInfo) {
		this.deployInfos.add(cacheDeployInfo);
	}
	
	/**
	 * Removes only the first record with that key; nothing happens when none matches.
	 */
	public void removeBy(String processKey) {
		for (int index = 0; index < this.size(); index++) {
			CacheDeployInfo cacheDeployInfo = this.deployInfos.get(index);
			
			if (processKey.equals(cacheDeployInfo.getKey())) {
				this.deployInfos.remove(cacheDeployInfo);
				break;
			}
		}
	}
	
	public int size() {
		return this.deployInfos.size();
	}
}
