package com.vellelia.yigo.view.model.component.grid;

/**
 * The bookmark of a grid row in the data. getRowType tells the kind: 1 a detail row (one table
 * row: DetailRowBkmk), 2 a group (GroupRowBkmk), 3 rows by dimension (MultiRowBkmk), 4 a row of
 * column-expanded cells (ExpandRowBkmk), 5 several table rows shown as one (CustomDetailRowBkmk),
 * 6 the expanded form of that (CustomExpandRowBkmk). getBookmark is the table row's bookmark
 * (-1 where the kind holds none).
 */
public interface IRowBkmk {
	public int getRowType();
	public int getBookmark();
	/**
	 * Kinds with no table row (groups, multi rows) throw UnsupportedOperationException, so check
	 * getRowType first.
	 */
	public void setBookmark(int bookmark);
}
