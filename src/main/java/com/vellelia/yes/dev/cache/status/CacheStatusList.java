/*
 * Keeps an ordered list of cache statuses together with the project they belong to, with lookup
 * and removal by key that ignore letter case.
 */
package com.vellelia.yes.dev.cache.status;

import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheStatusList {
	
	private MetaProject project = null;
	private ArrayList<CacheStatus> statuses = null;
	
	public CacheStatusList() {
		statuses = new ArrayList<CacheStatus>();
	}
	
	public void add(CacheStatus status) {
		statuses.add(status);
	}
	
	public int size() {
		return statuses.size();
	}
	
	public CacheStatus get(int index) {
		return statuses.get(index);
	}
	
	/**
	 * Scans in insertion order and returns the first status whose key matches ignoring case, or
	 * null if none does; a null key throws NullPointerException because equalsIgnoreCase is called
	 * on it.
	 */
	public CacheStatus getBy(String key) {
		CacheStatus result = null;
		Iterator<CacheStatus> it = statuses.iterator();
		CacheStatus status = null;
		
		while (it.hasNext()) {
			status = it.next();
			
			if (key.equalsIgnoreCase(status.getKey())) {
				result = status;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removes only the first case-insensitive match through the iterator, so later duplicates
	 * stay; an unknown key leaves the list unchanged.
	 */
	public void removeBy(String key) {
		Iterator<CacheStatus> it = statuses.iterator();
		CacheStatus status = null;
		
		while (it.hasNext()) {
			status = it.next();
			
			if (key.equalsIgnoreCase(status.getKey())) {
				it.remove();
				break;
			}
		}
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return project;
	}

}
