/*
 * Records process maps and reports whether any has the given process key, compared exactly.
 */
package com.vellelia.yes.design.basis.cache.bpm;

import java.util.ArrayList;

public class CacheProcessMapList {
	private ArrayList<CacheProcessMap> processMaps = null;
	
	public CacheProcessMapList() {
		this.processMaps = new ArrayList<CacheProcessMap>();
	}
	/**
	 * Each stored map needs a non-null process key, because equals is called on it.
	 */
	public boolean isProcessMap(String processKey) {
		boolean ret = false;
		for (int i = 0; i < size(); i ++) {
			CacheProcessMap cacheProcessMap = this.processMaps.get(i);
			if (cacheProcessMap.getProcessKey().equals(processKey)) {
				return true;
			}
		}
		
		return ret;
	}
	
	public void addProcessMap(CacheProcessMap cacheProcessMap) {
		this.processMaps.add(cacheProcessMap);
	}
	
	public int size() {
		return this.processMaps.size();
	}
	
}
