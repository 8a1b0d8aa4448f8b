/*
 * Holds CacheParaGroup entries in insertion order. getGroups returns the live list, so callers'
 * changes affect this object.
 */
package com.vellelia.yes.design.basis.cache.group;

import java.util.ArrayList;

public class CacheParaGroupList {

	
	private ArrayList<CacheParaGroup> groups = null;
	
	public CacheParaGroupList() {
		
		this.groups = new ArrayList<CacheParaGroup>();
	}
	
	public void addGroup(CacheParaGroup group) {
		this.groups.add(group);
	}
	
	public ArrayList<CacheParaGroup> getGroups() {
		return groups;
	}
	
	public void clear() {
		this.groups.clear();
	}
}
