package com.vellelia.yes.struct.document;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, in a document's expand data, how many rows a paged table has in all (by table key), as
 * opposed to the rows of the page the document holds.
 */
public class TotalRowCountUtil {

	static final String KEY = "TotalRowCount";

	@SuppressWarnings("unchecked")
	private static Map<String, Object> getCounts(Document document, boolean create) {
		Object counts = document.getExpandData(KEY);
		// A value under KEY that is not a Map counts as no counts kept. With create, it is
		// replaced by a new map.
		if (counts instanceof Map) {
			return (Map<String, Object>) counts;
		}
		if (!create) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// The map is stored and then filled in place, so later calls update the document's expand
		// data directly.
		document.putExpandData(KEY, map);
		return map;
	}

	public static void setRowCount(Document document, String tableKey, int rowCount) {
		getCounts(document, true).put(tableKey, rowCount);
	}

	/**
	 * Counting stopped at maxTotal, so the count kept is at most maxTotal.
	 */
	public static void setRowCount(Document document, String tableKey, int maxTotal, int rowCount) {
		// For example, maxTotal 1000 and rowCount 1200 keep 1000.
		setRowCount(document, tableKey, Math.min(maxTotal, rowCount));
	}

	/**
	 * Without a kept count, the rows the table holds.
	 */
	public static int getRowCount(Document document, String tableKey) {
		Map<String, Object> counts = getCounts(document, false);
		if (counts != null && counts.get(tableKey) != null) {
			// The count is converted with TypeConvertor, so a stored value of another numeric type
			// still reads.
			return TypeConvertor.toInteger(counts.get(tableKey));
		}
		DataTable table = document.get(tableKey);
		// A table the document does not hold counts as 0 rows.
		return table == null ? 0 : table.size();
	}
}
