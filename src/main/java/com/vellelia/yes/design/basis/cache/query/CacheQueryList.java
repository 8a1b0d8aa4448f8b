/*
 * Keeps the cached queries in insertion order together with the project they were read for. getBy,
 * contains and removeBy scan from the start and stop at the first key matched ignoring case, so
 * with duplicate keys only the earliest entry is seen or removed.
 */
package com.vellelia.yes.design.basis.cache.query;

import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered list of queries looked up by key, ignoring case. Duplicates are not rejected.
 */
public class CacheQueryList {
	
	// Fields
	private ArrayList<CacheQuery> queries = null;

	// project whose CommonDef defines these queries
	private MetaProject project = null;
	
	
	// Constructor
	public CacheQueryList(){
		queries = new ArrayList<CacheQuery>();
	}
	
	
	// Public Interface
	public void add(CacheQuery query){
		queries.add(query);
	}
	
	public int size(){
		return queries.size();
	}
	
	public CacheQuery get(int index){
		return queries.get(index);
	}
	
	/**
	 * Returns null when nothing matches, e.g. getBy("Q1") after only "q2" was added; a null key
	 * argument throws.
	 */
	public CacheQuery getBy(String key){
		CacheQuery result = null;
		
		CacheQuery query = null;
		Iterator<CacheQuery> it = queries.iterator();
		while(it.hasNext()){
			query = it.next();
			if (key.equalsIgnoreCase(query.getKey())){
				result = query;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * True exactly when getBy would find a query.
	 */
	public boolean contains(String key){
		boolean result = false;
		
		CacheQuery query = null;
		Iterator<CacheQuery> it = queries.iterator();
		while(it.hasNext()){
			query = it.next();
			if (key.equalsIgnoreCase(query.getKey())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public CacheQuery removeBy(String key){
		CacheQuery result = null;
		
		CacheQuery query = null;
		Iterator<CacheQuery> it = queries.iterator();
		while(it.hasNext()){
			query = it.next();
			if (key.equalsIgnoreCase(query.getKey())){
				result = query;
				// Removal goes through the iterator so the list can shrink mid-scan without
				// ConcurrentModificationException.
				it.remove();
				break;
			}
		}
		
		return result;
	}

	/**
	 * Only stored; the list's lookups never read it.
	 */
	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return project;
	}
}
