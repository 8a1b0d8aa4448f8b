/*
 * Serves dictionary tree navigation by running adapter objects against the stored context.
 * getChildren returns the entries under a node. getParentPath returns the adapter's lists of
 * ItemData for the given item.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.mid.dict.IDictTreeServiceProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

public class MidDictTreeServiceProxy implements IDictTreeServiceProxy {
	DefaultContext context;

	public MidDictTreeServiceProxy(DefaultContext context) {
		this.context = context;
	}

	@Override
	public List<ItemData> getChildren(String itemKey, ItemData itemData, IItemFilter itemFilter, int flag, String docTableKey, String tableKey) throws Throwable {
		// A dictionary whose data object has secondary type 5 gets an empty list without running
		// the adapter.
		if (this.context.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType() == 5) {
			return new ArrayList<ItemData>();
		}
		// The fourth argument is fixed at 0.
		GetChildrenAdapter adapter = new GetChildrenAdapter(this, docTableKey, tableKey, itemKey, 0, itemData, flag, itemFilter);
		return (List<ItemData>) adapter.call(this.context);
	}

	public List<List<ItemData>> getParentPath(String itemKey, ItemData itemData) throws Throwable {
		GetParentPathAdapter adapter = new GetParentPathAdapter(this, itemKey, itemData);
		return (List<List<ItemData>>) adapter.call(this.context);
	}
}
