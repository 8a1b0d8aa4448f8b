/*
 * Static helpers for sharding routing: find the table a parsed column belongs to, and report
 * whether a default data source is registered.
 */
package com.vellelia.yes.mid.mysqls.route.util;

import com.vellelia.yes.mid.connection.MdbDSNItems;

import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;

public class ShardingUtil {
	
	public static String getTableNameByColumn(Column column) {
		FromItem fi = column.getExtendFromItem();
		if (fi instanceof Table) {
			return ((Table) fi).getName();
		}
		if (column.getTable() != null) {
			return column.getTable().getName();
		}
		
		// Empty string, not null, when neither lookup gives a table.
		return "";
	}

	public static boolean isShardingDB() {
		MdbDSNItems dsnCollection = MdbDSNItems.instance;
		if (dsnCollection.getDefaultDSN() != null) {
			return true;
		}
		return false;
	}
}
