/*
 * Supplies, per sharding group, the distinct DSN names that group can route to: the main DSN
 * first, then each DSN from the group's route table in row order. Lists are computed on first
 * request and cached until reset. initMainDSN must run before the first request, or the main DSN
 * entry is null.
 */
package com.vellelia.yes.mid.mysqls.route.dsn;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.route.constant.RouteConstants;

import java.util.LinkedHashSet;

public class ShardingDSNPool {

	private static final ShardingDSNPool instance = new ShardingDSNPool();

	private String mainDSN;
	private HashMapIgnoreCase<String[]> mapGroupDSNs = null;

	private ShardingDSNPool() {
		mapGroupDSNs = new HashMapIgnoreCase<>();
	}

	public void initMainDSN(String mainDSN) {
		this.mainDSN = mainDSN;
	}

	/**
	 * Synchronized so each key's list is computed and cached once. For example, main M with rows
	 * naming A, A, B, M gives [M, A, B], because the LinkedHashSet keeps first-insertion order and
	 * drops repeats.
	 */
	public synchronized String[] getGroupAllDSNs(String groupKey) throws Throwable {
		if (mapGroupDSNs.containsKey(groupKey)) {
			return mapGroupDSNs.get(groupKey);
		} else {
			LinkedHashSet<String> dsnSet = new LinkedHashSet<>();
			dsnSet.add(getMainDSN());
			DSNRouteTable dsnRouteTable = DSNRouteTableManager.getInstance().getRouteTable(groupKey);
			if (dsnRouteTable == null) {
				throw new Throwable("未找到路由表：" + groupKey);
			}
			// Rewinds the shared table's cursor so the scan starts at the first row whatever an
			// earlier reader left; the loop leaves the cursor past the end.
			dsnRouteTable.beforeFirst();
			while(dsnRouteTable.next()) {
				dsnSet.add(dsnRouteTable.getString(RouteConstants.COL_DSN));
			}
			String[] allDsns = dsnSet.toArray(new String[0]);
			// The same cached array is returned to every later caller for this key.
			mapGroupDSNs.put(groupKey, allDsns);
			return allDsns;
		}
	}

	/**
	 * After reset, the next request rebuilds each list from the currently registered route tables.
	 */
	public synchronized void reset() {
		mapGroupDSNs.clear();
	}

	public String getMainDSN() {
		return mainDSN;
	}

	public static ShardingDSNPool getInstance() {
		return instance;
	}

}
