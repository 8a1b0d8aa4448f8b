/*
 * Turns a ConditionParas list into a ConditionPairTable in two passes. transItems runs once per
 * paras: it binds each item to its component's condition definition and appends clones for extra
 * targets. createPairTable then files each bound item under its table or sub table, pairs items
 * that share a group, and lists the advanced items per table.
 */
package com.vellelia.yes.struct.condition;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;

import java.util.ArrayList;
import java.util.List;

/**
 * Arranges a form's query conditions into a ConditionPairTable.
 */
public class ConditionTableUtil {

	/**
	 * Each item first takes its table, column, target, sign and group from its component's
	 * condition definition; a definition with targets adds one more item per further target. The
	 * items are then paired by group within their table (or sub table), and the advanced items are
	 * listed by table. Items of components without a condition definition are left out.
	 */
	public static ConditionPairTable createPairTable(MetaForm metaForm, ConditionParas paras) {
		// No parameters give no table, not an empty one.
		if (paras == null) {
			return null;
		}
		// The transed flag makes a second call on the same paras skip binding, so target clones
		// are not appended twice.
		if (!paras.isTransed()) {
			transItems(metaForm, paras);
		}
		ConditionPairTable pairTable = new ConditionPairTable();
		StringHashMap<ConditionPair> groupPairs = new StringHashMap<ConditionPair>();
		for (int i = 0, size = paras.size(); i < size; i++) {
			ConditionItem item = paras.get(i);
			// Items whose component had no condition definition got no meta object in transItems
			// and are dropped here.
			if (item.getMetaObject() == null) {
				continue;
			}
			String tableKey = item.getTableKey();
			String subTableKey = item.getSubTableKey();
			ArrayList<ConditionPair> pairList;
			if (subTableKey != null && !subTableKey.isEmpty()) {
				StringHashMap<ArrayList<ConditionPair>> subPairs = pairTable.getSubPairList(tableKey);
				if (subPairs == null) {
					subPairs = new StringHashMap<ArrayList<ConditionPair>>();
					pairTable.addSubPairList(tableKey, subPairs);
				}
				pairList = subPairs.get(subTableKey);
				if (pairList == null) {
					pairList = new ArrayList<ConditionPair>();
					subPairs.put(subTableKey, pairList);
				}
			} else {
				pairList = pairTable.getPairList(tableKey);
				if (pairList == null) {
					pairList = new ArrayList<ConditionPair>();
					pairTable.addPairList(tableKey, pairList);
				}
			}
			String group = item.getGroup();
			if (group != null && !group.isEmpty()) {
				// Pairs are found by table key and group name: table T with group g gives T_g. The
				// pair joins the list at its first item, and a later head or tail for the same key
				// replaces the earlier one.
				String groupKey = tableKey + "_" + group;
				ConditionPair pair = groupPairs.get(groupKey);
				if (pair == null) {
					pair = new ConditionPair();
					groupPairs.put(groupKey, pair);
					pairList.add(pair);
				}
				if (item.isGroupHead()) {
					pair.setHead(item);
				} else {
					pair.setTail(item);
				}
			} else {
				pairList.add(new ConditionPair(item));
			}
		}
		// Only pair items are indexed; the advanced items listed below stay out of value lookups.
		pairTable.buildPairMap();

		for (int i = 0, size = paras.getHighItemsSize(); i < size; i++) {
			CompConditionItem item = paras.getHighItem(i);
			ArrayList<CompConditionItem> highList = pairTable.getHighList(item.getTableKey());
			if (highList == null) {
				highList = new ArrayList<CompConditionItem>();
				pairTable.addHighList(item.getTableKey(), highList);
			}
			highList.add(item);
		}
		return pairTable;
	}

	private static void transItems(MetaForm metaForm, ConditionParas paras) {
		paras.setTransed(true);
		List<ConditionItem> extraItems = new ArrayList<ConditionItem>();
		for (int i = 0, size = paras.size(); i < size; i++) {
			ConditionItem item = paras.get(i);
			MetaComponent component = metaForm.componentByKey(item.getKey());
			MetaCondition condition = component == null ? null : component.getCondition();
			if (condition == null) {
				continue;
			}
			item.setMetaObject(condition);
			boolean hasTable = condition.getTableKey() != null && !condition.getTableKey().isEmpty();
			if (hasTable) {
				item.copyValue(condition);
			}
			if (condition.getTargets() == null) {
				continue;
			}
			for (MetaConditionTarget target : condition.getTargets()) {
				// When the condition has no table of its own, the first target reuses the item
				// itself; after that hasTable is true and each later target gets a clone. With no
				// table key and three targets, the item takes the first target and two clones are
				// appended. With a table key and two targets, two clones are appended.
				ConditionItem targetItem = hasTable ? item.clone() : item;
				targetItem.copyValue(condition);
				targetItem.setTableKey(target.getTableKey());
				targetItem.setColumnKey(target.getColumnKey());
				targetItem.setTarget(target.getTarget());
				if (hasTable) {
					extraItems.add(targetItem);
				}
				hasTable = true;
			}
		}
		// Clones go to the end of paras only after the scan, whose size was fixed at its start.
		for (ConditionItem item : extraItems) {
			paras.add(item);
		}
	}
}
