/*
 * Pluggable tree access for a dictionary: reads the children of a parent item under a filter,
 * state mask, query and sort fields, and gives an item's parent paths as lists of items.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

public interface IDictTreeServiceProxy {
	public List<ItemData> getChildren(String itemKey, ItemData parent,
			IItemFilter filter, int stateMask, String queryFields,
			String sortFields) throws Throwable;

	public List<List<ItemData>> getParentPath(String itemKey, ItemData itemData)
			throws Throwable;
}
