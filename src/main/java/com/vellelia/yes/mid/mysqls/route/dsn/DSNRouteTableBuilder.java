/*
 * Fills already-registered route tables with rows from every DSN's group values, running the same
 * loop as ShardingRouteServer's loadDSNRouteTableData.
 */
package com.vellelia.yes.mid.mysqls.route.dsn;

import com.vellelia.yes.mid.connection.MdbDSNGroupValues;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;

public class DSNRouteTableBuilder {

	/**
	 * A route table must already be registered for every group key the DSNs reference. Rows are
	 * appended without clearing first, so a second call on the same tables adds duplicate rows.
	 */
	public static void build() throws Throwable {
		MdbDSNItems dsnItems = MdbDSNItems.instance;
		for (MultiDBDSNItem dsnItem : dsnItems) {
			for (MdbDSNGroupValues groupValues : dsnItem.getGroupValuesList()) {
				String groupKey = groupValues.getGroupkey();
				DSNRouteTable dsnRouteTable = DSNRouteTableManager.getInstance().getRouteTable(groupKey);
				dsnRouteTable.addRow(dsnItem.getName(), groupValues.getGroupValues());
			}
		}
	}

}
