package com.vellelia.yes.struct.condition;

import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.IConditionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parameter values of a query's condition items as their SQL is built, so they can
 * be added to the query in the order the conditions end up in the where clause.
 */
public class ConditionValueHandler {

	private final List<ConditionItemValue> itemValues = new ArrayList<ConditionItemValue>();

	private final List<ConditionItemValue> highItemValues = new ArrayList<ConditionItemValue>();

	/**
	 * Values of advanced items are kept apart, in the order they are added.
	 */
	public void addItem(ConditionItemValue itemValue) {
		// A null item is not an advanced item, so it lands in the ordinary list.
		if (itemValue.getItem() instanceof CompConditionItem) {
			highItemValues.add(itemValue);
		} else {
			itemValues.add(itemValue);
		}
	}

	/**
	 * The values added for the items with this component key; empty when there are none.
	 */
	public List<Object> getValuesByItemKey(String itemKey) {
		// Values of several items with the same key are joined in the order the items were added.
		List<Object> values = new ArrayList<Object>();
		for (ConditionItemValue itemValue : itemValues) {
			IConditionItem item = itemValue.getItem();
			// itemKey must not be null. Entries with a null item are passed over.
			if (item != null && itemKey.equals(item.getKey())) {
				values.addAll(itemValue.getValues());
			}
		}
		return values;
	}

	/**
	 * The values added for the items with this tag; empty when there are none.
	 */
	public List<Object> getValuesByTag(String tag) {
		List<Object> values = new ArrayList<Object>();
		for (ConditionItemValue itemValue : itemValues) {
			IConditionItem item = itemValue.getItem();
			// Only ordinary items are searched here, never advanced ones.
			if (item instanceof ConditionItem && tag.equals(((ConditionItem) item).getTag())) {
				values.addAll(itemValue.getValues());
			}
		}
		return values;
	}

	/**
	 * The values of the index-th advanced item added; null when fewer were added.
	 */
	public List<Object> getValuesByHighItemIndex(int index) {
		// The list returned is the item's own list, not a copy.
		return index < highItemValues.size() ? highItemValues.get(index).getValues() : null;
	}
}
