/*
 * Process-wide registry of route tables, keyed by group key through a map whose type ignores case.
 */
package com.vellelia.yes.mid.mysqls.route.dsn;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DSNRouteTableManager {

	private static final DSNRouteTableManager instance = new DSNRouteTableManager();

	private final HashMapIgnoreCase<DSNRouteTable> mapRouthTables = new HashMapIgnoreCase<>();

	private DSNRouteTableManager() {

	}

	/**
	 * Registering a second table with the same key replaces the first.
	 */
	public void register(DSNRouteTable dsnRouteTable) {
		mapRouthTables.put(dsnRouteTable.getKey(), dsnRouteTable);
	}

	public DSNRouteTable getRouteTable(String shardingGroupKey) {
		return mapRouthTables.get(shardingGroupKey);
	}

	/**
	 * Each table is cleared as well as dropped from the map, so code still holding a table
	 * reference sees it empty.
	 */
	public void unregisterAll() {
		for (DataTable table : mapRouthTables.values()) {
			table.clear();
		}
		mapRouthTables.clear();
	}

	public static DSNRouteTableManager getInstance() {
		return instance;
	}

}
