/*
 * Builds result sets that read from cached DataTables. Result-set metadata is built once per
 * ParsedSelect by cloning the table's column info for each select field in order, and it is then
 * reused for later calls.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

public class DataTableResultSetUtil {

	public static DataTableResultSet newResultSet(ParsedSelect parsedSelect, int[] colMap, DataTable dt, int[] idxs) throws Throwable {
		DataTableMetaData metaData = parsedSelect.getDataTableMetaData();
		if (metaData == null) {
			// The lock on parsedSelect and the second null check stop two threads from building
			// and storing different metadata objects.
			synchronized (parsedSelect) {
				metaData = parsedSelect.getDataTableMetaData();
				if (metaData == null) {
					metaData = new DataTableMetaData();
					DataTableMetaData dtMetaData = dt.getMetaData();
					for (String fieldName : parsedSelect.getSelectFields()) {
						metaData.addColumn(dtMetaData.getColumnInfo(fieldName).deepClone());
					}
					parsedSelect.setDataTableMetaData(metaData);
				}
			}
		}
		CacheDataTable cacheDt = CacheDataTable.newInstance(dt, metaData, colMap, idxs);
		DataTableResultSet rs = new DataTableResultSet(cacheDt, null);
		// Moves the cursor before the first row, so the first next() lands on row 0.
		rs.beforeFirst();
		return rs;
	}

	public static DataTable newResultSet(DataTable dt, int[] idxs) throws Throwable {
		CacheDataTable cacheDt = CacheDataTable.newInstance(dt, idxs);
		return cacheDt;
	}
}
