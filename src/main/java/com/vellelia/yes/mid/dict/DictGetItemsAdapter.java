/*
 * Loads specific items of one dictionary by their object IDs. It either calls loadItems on the
 * IDictIO for the dictionary key, or sends a DictService GetItems request carrying the key and the
 * ID list and rebuilds the JSON array reply into Item objects one element at a time.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DictGetItemsAdapter extends ServiceAdapter {
	private MidDictCacheProxy cacheProxy;
	private String itemKey;
	private List oids;

	DictGetItemsAdapter(MidDictCacheProxy midDictCacheProxy, String itemKey, List oids) {
		super();
		this.cacheProxy = midDictCacheProxy;
		this.itemKey = itemKey;
		this.oids = oids;
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		// No sort is applied here, unlike the all-items adapter, so the order is whatever
		// loadItems returns.
		return dictIO.loadItems(_ctx, itemKey, oids);
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "GetItems");
		argMap.put("itemKey", this.itemKey);
		argMap.put("oids", this.oids);
		return argMap;
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		if (clientCalc == Boolean.TRUE) {
			return result;
		}
		
		JSONArray itemArray = (JSONArray) result;
		List<Item> itemList = null;
		// A null reply array gives null, and each element must be a JSON object or getJSONObject
		// throws.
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
}
