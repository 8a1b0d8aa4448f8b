/*
 * Gives a chain-style dictionary no hierarchy: the parent lookup returns a single entry made of
 * the dictionary key with OID 0, and the child lookup always returns an empty list.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

public class ChainDictDBIO extends DictDBIO {

	@Override
	public List<ItemData> getParentID(DefaultContext context, String dictKey, ItemData item) throws Throwable {
		List<ItemData> list = new ArrayList<ItemData>();
		list.add(new ItemData(dictKey, 0L));
		return list;
	}

	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData item, int stateMask, IItemFilter filter) throws Throwable {
		// Delegates with ignoreRights set to false.
		return this.getChildren(context, dictKey, item, stateMask, filter, false);
	}
	
	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData item, int stateMask, IItemFilter filter, boolean ignoreRights) throws Throwable {
		return new ArrayList<ItemData>();
	}

}
