package com.vellelia.yigo.struct.datatable;

/**
 * Feeds a DataTable row by row from an outside source (such as an open result set) while it is
 * walked with next(true).
 */
public interface ICacheProvider {

	public boolean next(DataTable table);

	public boolean isLast();

	/**
	 * Releases the outside source the rows are taken from.
	 */
	public void close();
}
