/*
 * Declares the operations a dictionary policy offers for building parameterized PrepareSQL
 * statements over dictionary items: items by ID, parent and children lookups, searches and full
 * listings, most taking a filter, an availability bit mask and an IItemFilter. AbstractDictPolicy
 * implements the two configuration methods, and its helpers append filter, state, rights and
 * cluster conditions to the statements.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;
import java.util.Map;

public interface IDictPolicy {
	Map<String, PrepareSQL> getItemSQL(List<Long> itemIDs) throws Throwable;

	ItemTableMetaDatas getItemTableMetaDatas(String columnKey);

	PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable;

	PrepareSQL getAdjustChildrenSQL(ItemData parentItemData, ItemData selfData);

	PrepareSQL getChildrenSQL(ItemData parentItemData, PrepareSQL filterSQL, int itemAvailbleBit, int levelTreeDepth, IItemFilter itemFilter) throws Throwable;

	PrepareSQL getChildrenSQL(ItemData parentItemData, PrepareSQL filterSQL, int itemAvailbleBit, int levelTreeDepth, boolean appendCondition, IItemFilter itemFilter) throws Throwable;

	PrepareSQL getAllChildrenSQL(ItemData parentItemData, int itemAvailbleBit) throws Throwable;

	PrepareSQL getAllChildrenSQL(List<ItemData> idList, int itemAvailbleBit) throws Throwable;

	PrepareSQL getQuerySQL(String searchType, Object value, PrepareSQL filterSQL, ItemData parentItemData, int itemAvailbleBit, boolean quicklyCsq, boolean isBottomView, int maxCount, int fromIndex,
			IItemFilter itemFilter) throws Throwable;

	PrepareSQL getQuerySQL(String searchType, String value, PrepareSQL appendSQL, ItemData parentItemData, int itemAvailbleBit, boolean useIndex, int maxCount, IItemFilter itemFilter) throws Throwable;

	PrepareSQL getAllItemSQL(PrepareSQL filterSQL, int itemAvailbleBit, boolean showOneAllItem, int orderColumn, IItemFilter itemFilter) throws Throwable;

	Map<String, PrepareSQL> getAllItemSQLMap(PrepareSQL rightSQL, int itemAvailbleBit, boolean showOneAllItem) throws Throwable;

	/**
	 * In AbstractDictPolicy the callback is stored and applied by escape(); with none set, values
	 * pass through unchanged.
	 */
	void setEscapeCallback(IEscapeCallback cb);

	/**
	 * In AbstractDictPolicy this switches on the cluster condition, and nothing switches it back
	 * off.
	 */
	void enableCluster();
}
