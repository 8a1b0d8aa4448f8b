/*
 * Declares tree lookups for a dictionary column: a parent item's children, with filter, limit and
 * search arguments, and an item's parent paths.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public interface IDictTreeServiceProxy {
	List<ItemData> getChildren(String columnKey, int orderColumn, ItemData parentItemData, IItemFilter itemFilter, int showMax, String searchPath, String searchKey) throws Throwable;

	List<List<ItemData>> getParentPath(String columnKey, ItemData itemData) throws Throwable;
}
