/*
 * Contract for producing prepared SQL over a dictionary's item tables, with each method returning
 * PrepareSQL objects that carry SQL text and bound values. It covers fetching items by id, finding
 * an item's parent, adjusting or listing children to a depth, collecting all descendants of one or
 * many items, querying by a column value, and listing all items. Map results hold one PrepareSQL
 * per string key. DictPolicyFactory supplies the implementations.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;
import java.util.Map;

public interface IDictPolicy {
	
	Map<String, PrepareSQL> getItemSQL(List<Long> oids) throws Throwable;

	ItemTableMetaDatas getItemTableMetaDatas(String key);

	PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable;

	PrepareSQL getAdjustChildrenSQL(ItemData itemData, ItemData curParentItemData);

	PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL prepareFilterSQL, int returnLayers) throws Throwable;

	PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL prepareFilterSQL, int countMode, boolean isList) throws Throwable;
	
	PrepareSQL getAllChildrenSQL(ItemData itemData, int countMode);
	
	PrepareSQL getAllChildrenSQL(List<ItemData> itemData, int countMode);

	PrepareSQL getQuerySQL(String columnKey, Object value, PrepareSQL prepareFilterSQL, ItemData parentItemData, int countMode, boolean isList) throws Throwable;

	Map<String, PrepareSQL> getAllItemSQL(PrepareSQL prepareFilterSQL, int countMode);

	void setEscapeCallback(IEscapeCallback escapeCallback);
}
