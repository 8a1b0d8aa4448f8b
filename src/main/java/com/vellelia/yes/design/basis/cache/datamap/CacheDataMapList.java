/*
 * Holds the cached data maps in insertion order and finds them by key with a linear scan. getBy,
 * contains and removeBy match keys ignoring case and act only on the first match, so a duplicate
 * key added later stays hidden until the earlier one is removed. removeSolutionCache instead
 * compares each entry's project's solution key with case-sensitive equality.
 */
package com.vellelia.yes.design.basis.cache.datamap;

import com.vellelia.yigo.meta.solution.MetaSolution;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheDataMapList {
	private ArrayList<CacheDataMap> dataMaps = null;
	
	public CacheDataMapList(){
		this.dataMaps = new ArrayList<CacheDataMap>();
	}
	
	public void add(CacheDataMap dataMap){
		this.dataMaps.add(dataMap);
	}
	
	public int size(){
		return this.dataMaps.size();
	}
	
	public CacheDataMap get(int index){
		return this.dataMaps.get(index);
	}
	
	public CacheDataMap getBy(String key){
		CacheDataMap result = null;
		Iterator<CacheDataMap> it = this.dataMaps.iterator();
		CacheDataMap dataMap = null;
		while(it.hasNext()){
			dataMap = it.next();
			// A null key argument throws here; an entry whose key is null never matches.
			if(key.equalsIgnoreCase(dataMap.getKey())){
				result = dataMap;
				break;
			}
		}
		return result;
	}
	
	public boolean contains(String key){
		boolean result = false;
		Iterator<CacheDataMap> it = this.dataMaps.iterator();
		CacheDataMap dataMap = null;
		while(it.hasNext()){
			dataMap = it.next();
			if(key.equalsIgnoreCase(dataMap.getKey())){
				result = true;
				break;
			}
		}
		return result;
	}
	
	public CacheDataMap removeBy(String key){
		CacheDataMap result = null;
		Iterator<CacheDataMap> it = this.dataMaps.iterator();
		CacheDataMap dataMap = null;
		while(it.hasNext()){
			dataMap = it.next();
			if(key.equalsIgnoreCase(dataMap.getKey())){
				result = dataMap;
				it.remove();
				break;
			}
		}
		return result;
	}

	/**
	 * Drops every entry that belongs to a project of the given solution.
	 */
	public void removeSolutionCache(String solutionKey) {
		// Matches are gathered first and removed afterwards, because removing from the list inside
		// the for-each loop would throw ConcurrentModificationException.
		ArrayList<CacheDataMap> removed = new ArrayList<CacheDataMap>();
		for (CacheDataMap item : dataMaps) {
			if (solutionKey.equals(item.getProject().getSolution().getKey())) {
				removed.add(item);
			}
		}
		dataMaps.removeAll(removed);
	}
}
