/*
 * Fetches every dictionary item for one item key, either locally through an IDictIO or by
 * describing the same request as a DictService command. defaultProcess loads the items with the
 * stored filter and state mask, then orders them through the dictionary cache. getArguments names
 * the command and its parameters, and dealWithResult turns a JSON reply back into Item objects.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetAllItemsAdapter extends ServiceAdapter {
	private MidDictCacheProxy proxy;
	private String itemKey;
	private IItemFilter filter;
	private int option;
	private int stateMask;

	GetAllItemsAdapter(MidDictCacheProxy proxy, String itemKey, IItemFilter filter, int option, int stateMask) {
		this.proxy = proxy;
		this.itemKey = itemKey;
		this.filter = filter;
		this.option = option;
		this.stateMask = stateMask;
	}

	public final Object defaultProcess(DefaultContext context) throws Throwable {
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		List items = dictIO.getAllItems(context, this.itemKey, this.filter, this.stateMask);
		// Sorting runs after loading, on the same list that is then returned, so callers get the
		// cache's order rather than the order the IDictIO produced.
		context.getVE().getDictCache().sortDictItem(this.itemKey, items);
		return items;
	}

	public final Object dealWithResult(DefaultContext context, Object result, Boolean isJsonArray) throws Throwable {
        // A Boolean.TRUE flag passes the result through untouched; otherwise the result must be a
        // JSONArray, and a null array gives null while an empty one gives an empty list.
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

	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> arg = new StringHashMap();
		arg.put("service", "DictService");
		arg.put("cmd", "GetAllItems");
		arg.put("itemKey", this.itemKey);
		arg.put("filter", this.filter);
		arg.put("stateMask", this.stateMask);
		return arg;
	}
}
