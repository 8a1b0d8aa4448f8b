package com.vellelia.yes.mid.dbcache;

/**
 * A condition on the fields of a cached table: which fields it binds and to what values.
 */
public interface IWhereExpression {

	public boolean hasField(String fieldKey);

	/**
	 * The position of the field among the expression's columns, -1 when absent.
	 */
	public int getFieldIndex(String fieldKey);

	/**
	 * The value the expression gives the field, null when absent.
	 */
	public Object hasValue(String fieldKey);

	public int getAllColumnCount();
}
