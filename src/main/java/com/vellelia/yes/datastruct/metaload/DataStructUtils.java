/*
 * Builds, for one data structure and one of its sources, the filter condition for each structure
 * table. getSourceWhereExpression walks the source columns, parses each column's WhereClause
 * against the table that its matching structure column names, and adds an OID join condition for
 * key columns taken from a different real table. It then folds in each table's own WhereClause
 * from getStructTableWhereExpression. All conditions for one table are chained with WhereExp.and
 * onto the value already in the map, and tables without any condition get no entry.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.HashMap;
import java.util.Map;

public class DataStructUtils {

	public static Map<MetaDataStructTable, WhereExp> getSourceWhereExpression(MetaDataStruct dataStruct,
			MetaDataStructSource source) throws Throwable {
		Map<MetaDataStructTable, WhereExp> map = new HashMap<MetaDataStructTable, WhereExp>();
		for (MetaDataStructSourceColumn srcColumn : source.getColumnCollection()) {
			// The source column is matched to the structure column with the same key. A structure
			// column without a table key is skipped and adds nothing.
			MetaDataStructColumn tuXingColumn = dataStruct.getColumnCollection().get(srcColumn.getKey());
			String tableKey = tuXingColumn.getDataStructTableKey();
			if (tableKey == null || tableKey.length() <= 0)
				continue;
			MetaDataStructTable tuXingTable = dataStruct.getTableByKeyOrName(tableKey);
			String where = srcColumn.getWhereClause();
			if (where != null && where.length() > 0) {
				WhereExp whereExp = WhereExpUtils.parseWhereClause(where, tuXingTable, false, dataStruct);
				// For the first condition on a table, map.get yields null. Later conditions are
				// passed first, with the earlier combined expression passed second.
				map.put(tuXingTable, WhereExp.and(whereExp, map.get(tuXingTable)));
			}
			// Only key columns get a join, and only when the original real table is set and
			// differs, ignoring case, from the structure table's RefTable.
			if (tuXingColumn.isKeyField() &&

			srcColumn.getOriginalRealTable() != null && srcColumn.getOriginalRealTable().length() > 0 &&

			!srcColumn.getOriginalRealTable().equalsIgnoreCase(tuXingTable.getRefTable())) {

				MetaDataStructTable originalRealTable = dataStruct
						.getTableByKeyOrName(srcColumn.getOriginalRealTable());

				MetaColumn OriginalRealColumn = MetaTableCache
						.getFullMetaTable(originalRealTable.getRefTable()).get(srcColumn.getOriginalColumn());

				MetaColumn TuXingOidColumn = MetaTableCache
						.getFullMetaTable(tuXingTable.getRefTable()).get("OID");

				// Compares the structure table's OID column with the original column of the
				// original real table, which was found among the structure's tables by key or
				// name.
				CompareExp compareExp = new CompareExp(new ColumnExp(tuXingTable, TuXingOidColumn),
						new ColumnExp(originalRealTable, OriginalRealColumn), 2);
				map.put(tuXingTable, WhereExp.and(compareExp, map.get(tuXingTable)));
			}
		}

		// Table-level clauses are added last, so they wrap every source-column condition for that
		// table.
		Map<MetaDataStructTable, WhereExp> map0 = getStructTableWhereExpression(dataStruct);
		for (java.util.Map.Entry<MetaDataStructTable, WhereExp> entry : map0.entrySet())
			map.put(entry.getKey(), WhereExp.and(entry.getValue(), map.get(entry.getKey())));
		return map;
	}

	public static Map<MetaDataStructTable, WhereExp> getStructTableWhereExpression(MetaDataStruct dataStruct)
			throws Throwable {
		Map<MetaDataStructTable, WhereExp> map = new HashMap<MetaDataStructTable, WhereExp>();
		for (MetaDataStructTable table : dataStruct.getTableCollection()) {
			String where = table.getWhereClause();
			if (where != null && where.length() > 0) {
				// Table clauses are parsed with true as the third argument, while source-column
				// clauses pass false.
				WhereExp whereExp = WhereExpUtils.parseWhereClause(where, table, true, dataStruct);
				map.put(table, whereExp);
			}
		}
		return map;
	}
}
