/*
 * Carries a document together with what to save from it: a save filter that names changed columns
 * per table, a needSave flag that can only be switched on, and per-map counts keyed by OID.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.HashMap;
import java.util.Map;

public class SavePack {
	private Document document = null;
	private SaveFilterMap saveFilterMap = new SaveFilterMap();
	private boolean needSave = false;
	private Map<String, Map<Long, Integer>> mapCounts;

	public SaveFilterMap getSaveFilterMap() {
		return this.saveFilterMap;
	}

	public SavePack(Document document) {
		this.document = document;
	}

	/**
	 * Sets table filter type 3 for the table and adds the field key to that table's filter.
	 */
	public void setColumnChanged(String tableKey, String fieldKey) {
		this.saveFilterMap.setTableFilterType(tableKey, 3).addFieldKey(fieldKey);
	}

	public Document getDocument() {
		return this.document;
	}

	public boolean isNeedSave() {
		return this.needSave;
	}

	public void setNeedSave() {
		this.needSave = true;
	}

	/**
	 * mapCounts is created on first use, so getMapCounts returns null until the first update; a
	 * later count for the same map key and OID replaces the earlier one.
	 */
	public void updateMapCount(String mapKey, long oid, Integer count) {
		if (this.mapCounts == null) {
			this.mapCounts = new HashMap<String, Map<Long, Integer>>();
		}
		Map<Long, Integer> map = this.mapCounts.get(mapKey);
		if (map == null) {
			map = new HashMap<Long, Integer>();
			this.mapCounts.put(mapKey, map);
		}
		map.put(Long.valueOf(oid), count);
	}

	public Map<String, Map<Long, Integer>> getMapCounts() {
		return this.mapCounts;
	}
}
