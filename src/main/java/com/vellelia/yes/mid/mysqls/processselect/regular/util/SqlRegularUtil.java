package com.vellelia.yes.mid.mysqls.processselect.regular.util;

import java.util.List;

import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * Checks shared by the regular actions.
 */
public class SqlRegularUtil {

	/**
	 * True when the outer select only passes the subquery's columns through ("*" or "t.*"), so
	 * the flattened query can take the subquery's select list, grouping and ordering as they are.
	 */
	public static boolean isNeedFlatSubSelect4AllColumns(PlainSelect plainSelect) {
		List<?> selectItems = plainSelect.getSelectItems();
		// A missing or empty select list is not a pass-through, so nothing is flattened.
		if (selectItems == null || selectItems.isEmpty()) {
			return false;
		}
		for (Object item : selectItems) {
			// A single computed or named column is enough to keep the subquery as it is.
			if (!(item instanceof AllColumns) && !(item instanceof AllTableColumns)) {
				return false;
			}
		}
		return true;
	}
}
