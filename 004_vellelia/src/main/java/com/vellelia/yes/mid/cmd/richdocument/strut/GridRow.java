/*
 * Refers to a row of a document's data table by table key and bookmark, with an optional parent
 * table key and bookmark. Reads and writes look the bookmark up in the table each time. A bookmark
 * equal to GridEmptyBookMark stands for an empty row: reads return null and writes do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class GridRow {
	// 用来表示空行的书签标识
	public static final int GridEmptyBookMark = -1;
	private final String tableKey;

	private final int bookmark;

	private final String parentTableKey;

	private final int parentBookmark;

	public GridRow(Document doc, String tableKey, int bookmark) throws Throwable {
		// A row without a parent gets a null parent key and -1 as parent bookmark.
		this(doc, tableKey, bookmark, null, -1);
	}

	public GridRow(Document doc, String tableKey, int bookmark, String parentTableKey, int parentBookmark)
			throws Throwable {
		this.tableKey = tableKey;
		this.bookmark = bookmark;

		this.parentTableKey = parentTableKey;
		this.parentBookmark = parentBookmark;
	}

	@Override
	public int hashCode() {
		// Equality and hash use only the bookmark, so rows of different tables with equal
		// bookmarks count as equal in sets and maps.
		return this.bookmark;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof GridRow)) {
			return false;
		} else {
			GridRow other = (GridRow) o;
			return this.bookmark == other.bookmark;
		}
	}

	public boolean isSameDataTable(DataTable dt) {
		return dt.getKey().equals(this.tableKey);
	}

	public boolean isSameDataTable(String tableKey) {
		return this.tableKey.equals(tableKey);
	}

	/**
	 * Returns null for a null document or the empty bookmark.
	 */
	private Row getRow(Document doc) throws Throwable {
		if (doc == null) {
			return null;
		}
		if (this.bookmark == GridEmptyBookMark) {
			return null;
		}

		DataTable dt = doc.get(this.tableKey);
		return dt.getRowByIndex(DataTableExUtil.getRowIndexByBookmark(dt, this.bookmark));
	}

	public Object getObject(Document doc, String field, boolean original) throws Throwable {
		if (bookmark == GridEmptyBookMark) {
			return null;
		}
		DataTable dt = null;
		// A RichDocument is read through get_impl rather than get.
		if (doc instanceof RichDocument) {
			dt = ((RichDocument) doc).get_impl(this.tableKey);
		} else {
			dt = doc.get(this.tableKey);
		}
		int row = DataTableExUtil.getRowIndexByBookmark(dt, this.bookmark);
		// A bookmark no longer found in the table yields null; an unknown field throws.
		if (row == -1) {
			return null;
		}
		int col = dt.getMetaData().findColumnIndexByKey(field);
		if (col < 0) {
			throw new Exception("配置错误,不存在字段：" + field);
		}
		// original reads the table's original value for the cell instead of its current one.
		if (original) {
			return dt.getOriginalObject(row, col);
		} else {
			return dt.getObject(row, col);
		}
	}

	public void setObject(Document doc, String field, Object value) throws Throwable {
		if (this.bookmark == GridEmptyBookMark) {
			return;
		}
		DataTable dt = null;
		if (doc instanceof RichDocument) {
			dt = ((RichDocument) doc).get_impl(this.tableKey);
		} else {
			dt = doc.get(this.tableKey);
		}
		// Locates the cell the same way getObject does.
		int row = DataTableExUtil.getRowIndexByBookmark(dt, this.bookmark);
		int col = dt.getMetaData().findColumnIndexByKey(field);
		dt.setObject(row, col, value);
	}

	public void setParentBookmark(Document doc, int parentBookmark) throws Throwable {
		Row row = getRow(doc);
		row.setParentBookmark(parentBookmark);
	}

	protected String getTableKey() {
		return tableKey;
	}

	public int getBookMark() {
		return this.bookmark;
	}

	public String getParentTableKey() {
		return parentTableKey;
	}

	public int getParentBookmark() {
		return parentBookmark;
	}

}
