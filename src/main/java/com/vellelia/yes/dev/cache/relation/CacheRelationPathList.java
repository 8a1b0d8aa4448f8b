/*
 * Keeps an ordered list of CacheRelationPath entries that callers fill with add and then read by
 * position or by key. Lookup by key, the contains check and removal by key each scan from the
 * front and stop at the first entry whose key equals the given one ignoring case, so a later entry
 * with a duplicate key is never reached by key.
 */
package com.vellelia.yes.dev.cache.relation;

import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import java.util.ArrayList;
import java.util.Iterator;

public class CacheRelationPathList {
	
	// Fields
	private ArrayList<CacheRelationPath> relationPaths = null;
	
	
	// Constructor
	public CacheRelationPathList(){
		relationPaths = new ArrayList<CacheRelationPath>();
	}
	
	
	// Public Interface
	public void add(CacheRelationPath report){
		relationPaths.add(report);
	}
	
	public int size(){
		return relationPaths.size();
	}
	
	public CacheRelationPath get(int index){
		return relationPaths.get(index);
	}
	
	/**
	 * Returns null when nothing matches; on an empty list a null key also just returns null, but
	 * once there is an entry a null key throws NullPointerException.
	 */
	public CacheRelationPath getBy(String key){
		CacheRelationPath result = null;
		
		CacheRelationPath relationPath = null;
		Iterator<CacheRelationPath> it = relationPaths.iterator();
		while(it.hasNext()){
			relationPath = it.next();
			if (key.equalsIgnoreCase(relationPath.getKey())){
				result = relationPath;
				break;
			}
		}
		
		return result;
	}
	
	public boolean contains(String key){
		boolean result = false;
		
		CacheRelationPath relationPath = null;
		Iterator<CacheRelationPath> it = relationPaths.iterator();
		while(it.hasNext()){
			relationPath = it.next();
			if (key.equalsIgnoreCase(relationPath.getKey())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Removes through the iterator to avoid a ConcurrentModificationException; only the first
	 * match is removed and returned, or null if none matched.
	 */
	public CacheRelationPath removeBy(String key){
		CacheRelationPath result = null;
		
		CacheRelationPath relationPath = null;
		Iterator<CacheRelationPath> it = relationPaths.iterator();
		while(it.hasNext()){
			relationPath = it.next();
			if (key.equalsIgnoreCase(relationPath.getKey())){
				result = relationPath;
				it.remove();
				break;
			}
		}
		
		return result;
	}

}
