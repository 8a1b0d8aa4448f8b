/*
 * Reports dictionary structure for a chain-type dictionary that keeps no hierarchy in the
 * database: an item's parent is always the top entry of the same key with OID 0, and a children
 * lookup always returns an empty list without querying.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

public class ChainDictDBIO extends DictDBIO {

	@Override
	public List<ItemData> getParentID(DefaultContext defaultContext, String key, ItemData item) throws Throwable {
		List<ItemData> pd = new ArrayList<ItemData>();
		// The parent is built from the requested key and OID 0, whatever item is passed in, so
		// callers always get exactly one parent.
		pd.add(new ItemData(key, 0L));
		return pd;
	}
	
	
	@Override
	public List<ItemData> getChildren(DefaultContext defaultContext, String key, int flag, ItemData parentItem, int limitCount, IItemFilter filter) throws Throwable {
		// Delegates with showAllRef false, so both overloads return the same empty result.
		return getChildren(defaultContext, key, flag, parentItem, limitCount, filter, false);
	}

	@Override
	public List<ItemData> getChildren(DefaultContext defaultContext, String key, int flag, ItemData parentItem, int limitCount, IItemFilter filter, boolean showAllRef) throws Throwable {
		List<ItemData> cs = new ArrayList<ItemData>();
        return cs;
	}
}
