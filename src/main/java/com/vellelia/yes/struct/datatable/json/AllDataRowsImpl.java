package com.vellelia.yes.struct.datatable.json;

import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Streamed reading of a table's "all_data_rows": each child is one row, added to the table's
 * lists as it ends; rows that are not deleted also become visible.
 */
public class AllDataRowsImpl implements IJSONHandler {

	private final DataTable table;

	private final ArrayList<Row> viewDataList;

	private final ArrayList<Row> allDataList;

	private final HashMap<Integer, Integer> bookmarkMap;

	public AllDataRowsImpl(DataTable table, ArrayList<Row> viewDataList, ArrayList<Row> allDataList, HashMap<Integer, Integer> bookmarkMap) {
		this.table = table;
		this.viewDataList = viewDataList;
		this.allDataList = allDataList;
		this.bookmarkMap = bookmarkMap;
	}

	@Override
	public IJSONHandler newHandler(String token) {
		// Every child token yields a new row of this table, and the token itself is not looked at.
		return new Row(table, false);
	}

	@Override
	public void putAttr(String name, String value) {
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
		Row row = (Row) handler;
		// Every row, deleted or not, goes into allDataList in read order.
		allDataList.add(row);
		if (!row.isDeleted()) {
			viewDataList.add(row);
			// The map links a bookmark to its index in viewDataList. size() - 1 is the index just
			// added, so the third visible row maps to 2.
			bookmarkMap.put(row.getBookmark(), viewDataList.size() - 1);
		}
	}
}
