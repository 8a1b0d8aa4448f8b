/*
 * Caches processes by key, matched ignoring case, each holding that process's cached versions.
 * removeVersionBy removes a single version and drops the whole process once its last version is
 * gone. removeSolutionCache drops every process whose project belongs to the given solution.
 */
package com.vellelia.yes.design.basis.cache.bpm;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheProcessList {
	
	private ArrayList<CacheProcess> processes = null;
	
	public CacheProcessList() {
		this.processes = new ArrayList<CacheProcess>();
	}
	
	public void add(CacheProcess process) {
		this.processes.add(process);
	}
	
	public int size() {
		return this.processes.size();
	}
	
	public CacheProcess get(int index) {
		return this.processes.get(index);
	}
	
	public CacheProcess getBy(String key) {
		CacheProcess rtCacheProcess = null;
		
		for (CacheProcess cacheProcess : this.processes) {
			if (key.equalsIgnoreCase(cacheProcess.getKey())) {
				rtCacheProcess = cacheProcess;
				break;
			}
		}
		
		return rtCacheProcess;
	}
	
	/**
	 * False when the key is unknown or that process lacks the version.
	 */
	public boolean contains(String key, int versionNo) {
		boolean rtBoolean = false;
		
		CacheProcess cacheProcess = getBy(key);
		if (cacheProcess != null) {
			rtBoolean = cacheProcess.contains(versionNo);
		}
		
		return rtBoolean;
	}
	
	public boolean contains(String key) {
		boolean rtBoolean = false;
		
		for (CacheProcess cacheProcess : this.processes) {
			if (key.equalsIgnoreCase(cacheProcess.getKey())) {
				rtBoolean = true;
				break;
			}
		}
		
		return rtBoolean;
	}
	
	public CacheProcess removeBy(String key) {
		CacheProcess rtCacheProcess = null;
		
		Iterator<CacheProcess> it = this.processes.iterator();
		while (it.hasNext()) {
			CacheProcess cacheProcess = it.next();
			
			if (key.equalsIgnoreCase(cacheProcess.getKey())) {
				rtCacheProcess = cacheProcess;
				it.remove();
				break;
			}
		}
		
		return rtCacheProcess;
	}
	
	/**
	 * Returns the matched process even when it was just dropped for having no versions, and null
	 * when no process has the key. For example, a process with versions 1 and 2 keeps version 2
	 * after removing 1, then leaves the list after removing 2.
	 */
	public CacheProcess removeVersionBy(String key, int versionNo) {
		CacheProcess rtCacheProcess = null;
		
		Iterator<CacheProcess> it = this.processes.iterator();
		while (it.hasNext()) {
			CacheProcess cacheProcess = it.next();
			
			if (key.equalsIgnoreCase(cacheProcess.getKey())) {
				cacheProcess.removeBy(versionNo);
				
				rtCacheProcess = cacheProcess;
				if (cacheProcess.size() == 0) {
					it.remove();
				}
				break;
			}
		}
		
		return rtCacheProcess;
	}
	
	/**
	 * Collects matches first and removes them after the loop, so the index scan does not shift.
	 * Every process needs a project with a solution here, since both are dereferenced.
	 */
	public void removeSolutionCache(String solutionKey) {
		ArrayList<CacheProcess> removedCacheProcesses = new ArrayList<CacheProcess>();
		
		for (int i = 0; i < processes.size(); i++) {
			CacheProcess process = processes.get(i);
			if (solutionKey.equals(process.getProject().getSolution().getKey())) {
				removedCacheProcesses.add(process);
			}
		}
		
		processes.removeAll(removedCacheProcesses);
	}
}
