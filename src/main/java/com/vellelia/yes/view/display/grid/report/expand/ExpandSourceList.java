/*
 * Registers expand sources by string key in a StringHashMap, so getExpandSource returns the source
 * that was added under that key.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import com.vellelia.yes.common.struct.StringHashMap;

public class ExpandSourceList {
	private StringHashMap<IExpandSource> expandSourceArray = null;
	
	public ExpandSourceList() {
		this.expandSourceArray = new StringHashMap<IExpandSource>();
	}
	
	public void addExpandSource(String key, IExpandSource source) {
		this.expandSourceArray.put(key, source);
	}
	
	public IExpandSource getExpandSource(String key) {
		return this.expandSourceArray.get(key);
	}
}
