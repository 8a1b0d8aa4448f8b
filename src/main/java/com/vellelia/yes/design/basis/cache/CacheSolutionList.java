/*
 * Keeps cached solutions in insertion order and finds them by linear scan, by key or by solution
 * path. add does not check for an existing key, so duplicates can occur and lookups act on the
 * first match.
 */
package com.vellelia.yes.design.basis.cache;

import com.vellelia.yes.design.basis.cache.project.CacheSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheSolutionList {
	
	private ArrayList<CacheSolution> solutions = null;
	
	public CacheSolutionList() {
		this.solutions = new ArrayList<CacheSolution>();
	}
	
	public void add(CacheSolution solution) {
		this.solutions.add(solution);
	}
	
	public int size() {
		return this.solutions.size();
	}
	
	public CacheSolution get(int index) {
		return this.solutions.get(index);
	}
	
	/**
	 * Exact, case-sensitive match; a null key throws NullPointerException.
	 */
	public CacheSolution getBy(String key) {
		CacheSolution rtCacheSolution = null;
		
		for (CacheSolution cacheSolution : this.solutions) {
			if (key.equals(cacheSolution.getKey())) {
				rtCacheSolution = cacheSolution;
				break;
			}
		}
		
		return rtCacheSolution;
	}
	
	public CacheSolution getByPath(String path) {
		CacheSolution rtCacheSolution = null;
		
		for (CacheSolution cacheSolution : this.solutions) {
			if (path.equals(cacheSolution.getSolutionPath())) {
				rtCacheSolution = cacheSolution;
				break;
			}
		}
		
		return rtCacheSolution;
	}
	
	/**
	 * Matches ignoring case, so it can return true for a key that getBy and remove, which compare
	 * exactly, do not find.
	 */
	public boolean contains(String key) {
		boolean rtBoolean = false;
		
		for (CacheSolution cacheSolution : this.solutions) {
			if (key.equalsIgnoreCase(cacheSolution.getKey())) {
				rtBoolean = true;
				break;
			}
		}
		
		return rtBoolean;
	}
	
	/**
	 * Removes only the first solution with that key and returns it, or null when none matches.
	 */
	public CacheSolution remove(String key) {
		CacheSolution rtCacheSolution = null;
		
		Iterator<CacheSolution> it = this.solutions.iterator();
		while (it.hasNext()) {
			CacheSolution cacheSolution = it.next();
			
			if (key.equals(cacheSolution.getKey())) {
				rtCacheSolution = cacheSolution;
				it.remove();
				break;
			}
		}
		
		return rtCacheSolution;
	}
	
}
