/*
 * Serves dictionary tree queries for one context by wrapping each query in the matching adapter
 * and running it through ServiceAdapter.call with the context given at construction. getChildren
 * short-circuits dictionaries of secondary type 5 to an empty list, while getParentPath always
 * delegates.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

public class MidDictTreeServiceProxy implements IDictTreeServiceProxy {

	DefaultContext context = null;

	public MidDictTreeServiceProxy(DefaultContext _ctx) {
		context = _ctx;
	}

	@Override
	public List<ItemData> getChildren(String itemKey, ItemData parentItem, IItemFilter productPrimaryDictFilter, int stateMask,
			String formKey, String fieldKey) throws Throwable {
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
		// Secondary type 5 never reaches the adapter, and the list returned for it is a new
		// mutable ArrayList.
		if (dataObj.getSecondaryType() == 5) {
			return new ArrayList<>();
		} else {
			ServiceAdapter adapter = new DictGetChildrenAdapter(this, formKey, fieldKey, itemKey, parentItem,
					stateMask, productPrimaryDictFilter);
			return (List<ItemData>) adapter.call(this.context);
		}
	}

	public List<List<ItemData>> getParentPath(String itemKey, ItemData curItem) throws Throwable {
		ServiceAdapter adapter = new DictGetParentPathAdapter(this, itemKey, curItem);
		return (List<List<ItemData>>) adapter.call(this.context);
	}
}
