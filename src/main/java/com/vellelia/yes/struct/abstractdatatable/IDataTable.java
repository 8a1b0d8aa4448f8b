package com.vellelia.yes.struct.abstractdatatable;

/**
 * A table whose rows are read by position.
 */
public interface IDataTable<R extends IRow> {

	/**
	 * The number of rows this table holds by position.
	 */
	public int size();

	public R getRowByIndex(int rowIndex);
}
