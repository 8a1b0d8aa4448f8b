/*
 * Builds an empty cache table from report table metadata. The table takes the metadata key, and
 * one column is added for each metadata field, keyed by the field key, in the order the metadata
 * iterator yields them; no rows are added.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.struct.CacheColumn;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.Iterator;

public class TableUtil {
	public static CacheTable newEmptyTable(MetaReportDataTable metaTable){
		CacheTable table = new CacheTable(metaTable.getKey());
		
		Iterator<MetaReportDataField> it = metaTable.iterator();
		MetaReportDataField metaField = null;
		while(it.hasNext()){
			metaField = it.next();
			table.addColumn(new CacheColumn(metaField.getKey()));
		}
		
		return table;
	}
}
