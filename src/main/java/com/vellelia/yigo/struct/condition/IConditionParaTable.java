package com.vellelia.yigo.struct.condition;

/**
 * The values of a query's conditions by component key.
 */
public interface IConditionParaTable {

	/**
	 * The key is the condition component's key, as in IConditionItem.getKey.
	 */
	public Object getValue(String key);
}
