/*
 * Fetches every item of one dictionary in one of two ways: reading it directly through the IDictIO
 * chosen for the dictionary key and sorting it with the dictionary cache, or describing a
 * DictService GetAllItems request and rebuilding the JSON array reply into Item objects. The key,
 * filter and state mask captured by the constructor feed both the direct read and the request
 * arguments.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DictGetAllItemsAdapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private IItemFilter filter;
	private int stateMask;

	DictGetAllItemsAdapter(MidDictCacheProxy midDictCacheProxy, String itemKey, IItemFilter filter, int stateMask) {
		super();
		this.cacheProxy = midDictCacheProxy;
		this.itemKey = itemKey;
		this.filter = filter;
		this.stateMask = stateMask;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		List itemList = dictIO.getAllItems(_ctx, itemKey, filter, stateMask);
		// Sorting runs after the read and before the return, so the list handed back follows the
		// cache's ordering for this dictionary key.
		_ctx.getVE().getDictCache().sortDictItem(itemKey, itemList);
		return itemList;
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		// A TRUE clientCalc passes the raw result through untouched; any other value treats it as
		// a JSONArray of item objects.
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		
		JSONArray itemArray = (JSONArray) result;
		List<Item> itemList = null;
		// A null array yields null rather than an empty list, while an empty array yields an empty
		// list.
		if (itemArray != null) {
			itemList = new ArrayList<>();
			for (int i = 0; i < itemArray.length();i++) {
				JSONObject iterator = itemArray.getJSONObject(i);
				Item item = new Item();
				item.fromJSON(iterator);
				itemList.add(item);
			}
		}
		return itemList;
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "GetAllItems");
		argMap.put("itemKey", this.itemKey);
		argMap.put("filter", this.filter);
		argMap.put("stateMask", this.stateMask);
		return argMap;
	}
}
