package com.vellelia.yes.mid.connection.dbmanager;

/**
 * The values bound to the '?' parameters of one prepared statement, in parameter order. When
 * supportType() is true each value carries its data type (DataType codes), which picks the JDBC
 * setter; otherwise the values are bound with setObject.
 */
public interface QueryArguments {

	public int size();

	public Object get(int index);

	/**
	 * The DataType code of the value at index, -1 when the arguments carry no types.
	 */
	public int getType(int index);

	/**
	 * Picks the binding path: when true, getType gives each value's code; when false, setObject
	 * binds the values.
	 */
	public boolean supportType();
}
