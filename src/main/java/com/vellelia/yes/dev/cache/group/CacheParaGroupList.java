/*
 * Collects CacheParaGroup objects in insertion order; getGroups hands out the list field itself,
 * so caller changes and clear both act on the same storage.
 */
package com.vellelia.yes.dev.cache.group;

import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import java.util.ArrayList;

public class CacheParaGroupList {
	
	// Fields
	private ArrayList<CacheParaGroup> groups = null;
	
	
	// Constructor
	public CacheParaGroupList(){
		groups = new ArrayList<CacheParaGroup>();
	}
	
	
	// Public Interface
	public void addGroup(CacheParaGroup group){
		groups.add(group);
	}
	
	public ArrayList<CacheParaGroup> getGroups(){
		return groups;
	}
		
	public void clear(){
		groups.clear();
	}
}
