package com.vellelia.yes.struct.condition;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.parser.IHeap;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.IConditionParaTable;

import java.util.ArrayList;
import java.util.Map;

/**
 * A query's conditions arranged for building SQL: the condition pairs of each table, those of
 * each sub table of a table, and the advanced items of each table. After buildPairMap the item
 * values can be read by component key, also as formula variables.
 */
public class ConditionPairTable implements IConditionParaTable, IHeap {

	private StringHashMap<ArrayList<ConditionPair>> pairMap = new StringHashMap<ArrayList<ConditionPair>>();

	private StringHashMap<StringHashMap<ArrayList<ConditionPair>>> subPairMap = new StringHashMap<StringHashMap<ArrayList<ConditionPair>>>();

	private StringHashMap<ArrayList<CompConditionItem>> highMap = new StringHashMap<ArrayList<CompConditionItem>>();

	/**
	 * Component key to item, filled only by buildPairMap. getValue, extractCustomValue and the
	 * variable lookups read only this map, so they see nothing added after the last build.
	 */
	private StringHashMap<ConditionItem> itemMap = new StringHashMap<ConditionItem>();

	public void addPairList(String tableKey, ArrayList<ConditionPair> pairList) {
		// Replaces any list already stored for this table key.
		pairMap.put(tableKey, pairList);
	}

	public ArrayList<ConditionPair> getPairList(String tableKey) {
		return pairMap.get(tableKey);
	}

	public void addSubPairList(String tableKey, StringHashMap<ArrayList<ConditionPair>> subPairList) {
		subPairMap.put(tableKey, subPairList);
	}

	public StringHashMap<ArrayList<ConditionPair>> getSubPairList(String tableKey) {
		return subPairMap.get(tableKey);
	}

	public void addHighList(String tableKey, ArrayList<CompConditionItem> highList) {
		highMap.put(tableKey, highList);
	}

	public ArrayList<CompConditionItem> getHighList(String tableKey) {
		return highMap.get(tableKey);
	}

	/**
	 * The stored map itself, so changes made through it change this table.
	 */
	public StringHashMap<ArrayList<CompConditionItem>> getHighMap() {
		return highMap;
	}

	public int getHighMapSize() {
		return highMap.size();
	}

	/**
	 * Indexes the items of every pair, of the tables and of their sub tables, by component key.
	 */
	public void buildPairMap() {
		// Cleared first, so items of lists replaced since the last build do not linger.
		itemMap.clear();
		for (ArrayList<ConditionPair> pairList : pairMap.values()) {
			addItems(pairList);
		}
		// Sub table items are indexed after table items, so on a shared key the sub table item
		// wins.
		for (StringHashMap<ArrayList<ConditionPair>> subPairs : subPairMap.values()) {
			for (ArrayList<ConditionPair> pairList : subPairs.values()) {
				addItems(pairList);
			}
		}
	}

	private void addItems(ArrayList<ConditionPair> pairList) {
		for (ConditionPair pair : pairList) {
			if (pair.getHead() != null) {
				itemMap.put(pair.getHead().getKey(), pair.getHead());
			}
			// A tail with the same key as its head replaces the head here.
			if (pair.getTail() != null) {
				itemMap.put(pair.getTail().getKey(), pair.getTail());
			}
		}
	}

	/**
	 * The value of the condition item with this component key; null when there is none.
	 */
	@Override
	public Object getValue(String key) {
		ConditionItem item = itemMap.get(key);
		return item == null ? null : item.getValue();
	}

	/**
	 * Puts every item's value into the map under its component key.
	 */
	public void extractCustomValue(Map<String, Object> map) {
		for (Map.Entry<String, ConditionItem> e : itemMap.entrySet()) {
			map.put(e.getKey(), e.getValue().getValue());
		}
	}

	@Override
	public Object getVariable(String variableName) {
		return getValue(variableName);
	}

	@Override
	public boolean containVariable(String variableName) {
		// True even when the item's value is null, in which case getVariable also returns null.
		return itemMap.containsKey(variableName);
	}
}
