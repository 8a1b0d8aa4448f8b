/*
 * One cached process key with all its cached versions, each a CacheSpecProcess, plus the project
 * and solution path it belongs to. Versions keep insertion order and are found by comparing
 * version numbers. add accepts two entries with the same number, and getBy, contains and removeBy
 * then act on the first of them.
 */
package com.vellelia.yes.design.basis.cache.bpm;

import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheProcess {

	private String key = "";
	private String caption = "";
	
	/**
	 * One entry per cached version; CacheProcessList drops this process once removing a version
	 * leaves this list empty.
	 */
	private ArrayList<CacheSpecProcess> versions = null;
	
	private MetaProject project = null;
	private String solutionPath = null;
	
	public CacheProcess() {
		this.versions = new ArrayList<CacheSpecProcess>();
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	public void add(CacheSpecProcess process) {
		this.versions.add(process);
	}
	
	public int size() {
		return this.versions.size();
	}
	
	public CacheSpecProcess get(int index) {
		return this.versions.get(index);
	}
	
	/**
	 * Null when no cached version has that number.
	 */
	public CacheSpecProcess getBy(int versionNo) {
		CacheSpecProcess rtCacheSpecProcess = null;
		
		for (CacheSpecProcess cacheSpecProcess : this.versions) {
			if (versionNo == cacheSpecProcess.getVersion()) {
				rtCacheSpecProcess = cacheSpecProcess;
				break;
			}
		}
		
		return rtCacheSpecProcess;
	}
	
	public boolean contains(int versionNo) {
		boolean rtBoolean = false;
		
		for (CacheSpecProcess cacheSpecProcess : this.versions) {
			if (versionNo == cacheSpecProcess.getVersion()) {
				rtBoolean = true;
				break;
			}
		}
		
		return rtBoolean;
	}
	
	/**
	 * Removes at most one version, the first with that number; nothing happens when none matches.
	 */
	public void removeBy(int versionNo) {
		Iterator<CacheSpecProcess> it = this.versions.iterator();
		while (it.hasNext()) {
			CacheSpecProcess cacheSpecProcess = it.next();
			
			if (versionNo == cacheSpecProcess.getVersion()) {
				it.remove();
				break;
			}
		}
	}
	
	public void setProject(MetaProject project) {
		this.project = project;
	}
	
	public MetaProject getProject() {
		return this.project;
	}
	
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}
	
	public String getSolutionPath() {
		return this.solutionPath;
	}
	
}
