/*
 * Keeps data source entries by name in a StringHashMap, plus separate references to a default
 * entry and a default archive entry.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.common.struct.StringHashMap;

public class DSNItemCollection {
	private StringHashMap<DSNItem> dsnMap = null;

	private DSNItem defaultDSN = null;
	private DSNItem defaultArchiveDSN;
	public DSNItemCollection() {
		dsnMap = new StringHashMap<DSNItem>();
	}

	/**
	 * Keyed by item.getName(); the two defaults are set separately and are not looked up from this
	 * map.
	 */
	public void addDSNItem(DSNItem item) {
		dsnMap.put(item.getName(), item);
	}

	public DSNItem getDSNItem(String name) {
		return (DSNItem) dsnMap.get(name);
	}
	
	public void setDefaultDSN(DSNItem defaultDSN) {
		this.defaultDSN = defaultDSN;
	}

	public DSNItem getDefaultDSN() {
		return defaultDSN;
	}
	
	public void setDefaultArchiveDSN(DSNItem defaultArchiveDSN){
		this.defaultArchiveDSN = defaultArchiveDSN;
	}
	public DSNItem getDefaultArchiveDSN(){
		return defaultArchiveDSN;
	}
}
