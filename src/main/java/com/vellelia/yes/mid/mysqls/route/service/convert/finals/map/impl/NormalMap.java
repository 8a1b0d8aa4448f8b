/*
 * Lookup table from group value to final value, filled row by row from a relation query by
 * RelationSqlLoader.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl;

import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;

public class NormalMap implements IGroupValueMap {

	private final HashMap<String, Object> map2FinalValue = new HashMap<String, Object>();

	public void add(Object groupValue, Object finalValue) {
		// Keys go through the same string conversion on add and lookup, so values of different
		// types with the same text share one entry, and a repeated key keeps the last value.
		this.map2FinalValue.put(TypeConvertor.toString(groupValue), finalValue);
	}

	@Override
	public Object getFinalValue(Object groupValue) {
		// A value that was never added yields null.
		return this.map2FinalValue.get(TypeConvertor.toString(groupValue));
	}

}
