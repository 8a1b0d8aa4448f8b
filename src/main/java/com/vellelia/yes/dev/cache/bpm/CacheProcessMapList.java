/*
 * Holds process maps in insertion order and answers whether any of them belongs to a given process
 * key.
 */
package com.vellelia.yes.dev.cache.bpm;

import com.vellelia.yes.design.basis.cache.bpm.CacheProcessMap;
import java.util.ArrayList;

public class CacheProcessMapList {

	private ArrayList<CacheProcessMap> processMaps;

	public CacheProcessMapList() {
		processMaps = new ArrayList<CacheProcessMap>();
	}

	/**
	 * Compares exactly and case-sensitively, unlike the case-insensitive key matching in
	 * CacheProcessList. The first match returns true.
	 */
	public boolean isProcessMap(String processKey) {
		CacheProcessMap processMap;

		for (int i = 0; i < size(); i++) {
			processMap = processMaps.get(i);
			if (processMap.getProcessKey().equals(processKey)) {
				return true;
			}
		}

		return false;
	}

	public void addProcessMap(CacheProcessMap processMap) {
		processMaps.add(processMap);
	}

	public int size() {
		return processMaps.size();
	}

}
