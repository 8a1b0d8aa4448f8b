package com.vellelia.yes.mid.io.doc.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashMap;
import java.util.List;

/**
 * The total row count of a paged table load, kept in the document's expand data ("TotalRowCount":
 * table key to count) so later pages reuse it.
 */
public class DocLoadRowCountUtil {

	public static final String KEY = "TotalRowCount";

	@SuppressWarnings("unchecked")
	private static HashMap<String, Long> counts(Document doc, boolean create) {
		HashMap<String, Long> map = (HashMap<String, Long>) doc.getExpandData(KEY);
		// Only the setter creates the map. A reader of a document without it gets null and reports
		// 0.
		if (map == null && create) {
			map = new HashMap<String, Long>();
			doc.putExpandData(KEY, map);
		}
		return map;
	}

	/** 0 when no count is kept for the table. */
	public static long getTotalRowCount(Document doc, String tableKey) {
		HashMap<String, Long> map = counts(doc, false);
		Long count = map == null ? null : map.get(tableKey);
		return count == null ? 0 : count;
	}

	public static void setTotalRowCount(Document doc, String tableKey, long count) {
		counts(doc, true).put(tableKey, count);
	}

	/** Counts the rows the query (without paging) gives and keeps the count. */
	public static void setTotalRowCount(VE ve, IDBManager dbManager, Document doc, String tableKey, String sql,
			List<Object> values) throws Throwable {
		// Wrapping the query as a derived table counts its rows whatever its select list is. The
		// values bind to its placeholders unchanged.
		DataTable result = dbManager.execPrepareQuery("SELECT COUNT(*) FROM (" + sql + ") T_COUNT", values);
		// A result with no row gives 0.
		long count = result.first() ? TypeConvertor.toLong(result.getObject(0)) : 0;
		setTotalRowCount(doc, tableKey, count);
	}
}
