/*
 * Remembers one dependency snapshot together with a lazily created list of IDs recorded under it;
 * a caller compares its current snapshot with checkDepandInfo before relying on existID.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter;

import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.DepandInfo;

import java.util.ArrayList;

public class DepCacheItem {
	private DepandInfo depandInfo = null;
	private ArrayList<Long> cachedIds = null;
	
	public DepCacheItem() {
		this(null);
	}
	
	public DepCacheItem(DepandInfo depandInfo) {
		this.depandInfo = depandInfo;
	}
	
	/**
	 * A null argument matches only when the stored snapshot is also null; otherwise
	 * DepandInfo.equals compares both field-key sets and their captured values.
	 */
	public boolean checkDepandInfo(DepandInfo depandInfo) {
		if(depandInfo == null) {
			return depandInfo == this.depandInfo;
		}
		return depandInfo.equals(this.depandInfo);
	}
	
	public void cacheID(Long id) {
		this.getCachedIds().add(id);
	}
	
	public void cacheIDs(Long[] ids) {
		for (Long longId : ids) {
			cacheID(longId);
		}
	}
	
	/**
	 * With no list created yet, nothing was ever cached, so the answer is false without allocating
	 * one.
	 */
	public boolean existID(Long id) {
		if(cachedIds == null) {
			return false;
		}
		return this.cachedIds.contains(id);
	}
	
	private ArrayList<Long> getCachedIds(){
		if(cachedIds == null) {
			cachedIds = new ArrayList<>();
		}
		return cachedIds;
	}
}
