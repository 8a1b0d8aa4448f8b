package com.vellelia.yigo.struct.condition;

import org.json.JSONObject;

/**
 * A query condition as condition builders see it: the component it comes from, its control type
 * and its value, and for dictionary components the dictionary, its item filter and state mask.
 */
public interface IConditionItem {

	public String getKey();

	public int getType();

	public Object getValue();

	/**
	 * The dictionary's key, as against getKey, which is the component's key.
	 */
	public String getItemKey();

	public JSONObject getFilter();

	public int getStateMask();
}
