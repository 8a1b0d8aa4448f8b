/*
 * Loads the dictionary items with the given OIDs for one item key, either directly through an
 * IDictIO or as the DictService command GetItems. getArguments carries the item key and OID list,
 * and dealWithResult rebuilds Item objects from a JSON reply.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetItemsAdapter extends ServiceAdapter {
	private MidDictCacheProxy proxy;
	private String itemKey;
	private List oids;

	GetItemsAdapter(MidDictCacheProxy proxy, String itemKey, List oids) {
		this.proxy = proxy;
		this.itemKey = itemKey;
		this.oids = oids;
	}

	public final Object defaultProcess(DefaultContext context) throws Throwable {
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		// The list is returned as loadItems gives it, with no sorting applied here, unlike the
		// get-all path.
		List lst = dictIO.loadItems(context, this.itemKey, this.oids);
		return lst;
	}

	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> arg = new StringHashMap();
		arg.put("service", "DictService");
		arg.put("cmd", "GetItems");
		arg.put("itemKey", this.itemKey);
		arg.put("oids", this.oids);
		return arg;
	}

	public final Object dealWithResult(DefaultContext context, Object result, Boolean isJsonArray) throws Throwable {
		// Boolean.TRUE returns the result as is; otherwise each JSON object in the array becomes
		// an Item, and a null array gives null.
		if (isJsonArray == Boolean.TRUE) {
			return result;
		} else {
			JSONArray jsonArray = (JSONArray)result;
			List rs = null;
			if (jsonArray != null) {
				rs = new ArrayList();

				for(int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					Item item = new Item();
					item.fromJSON(jsonItem);
					rs.add(item);
				}
			}

			return rs;
		}
	}
}
