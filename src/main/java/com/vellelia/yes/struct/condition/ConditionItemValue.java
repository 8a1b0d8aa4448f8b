package com.vellelia.yes.struct.condition;

import com.vellelia.yigo.struct.condition.IConditionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL parameter values one condition item puts into a query, in the order of its '?' marks.
 */
public class ConditionItemValue {

	private final IConditionItem item;

	private final List<Object> values = new ArrayList<Object>();

	public ConditionItemValue(IConditionItem item) {
		this.item = item;
	}

	public IConditionItem getItem() {
		return item;
	}

	public void addValue(Object value) {
		values.add(value);
	}

	/**
	 * The values are appended in the given order, after any values already added.
	 */
	public void addAll(List<Object> values) {
		this.values.addAll(values);
	}

	/**
	 * This is the live list, so changes made through it change this item's values.
	 */
	public List<Object> getValues() {
		return values;
	}
}
