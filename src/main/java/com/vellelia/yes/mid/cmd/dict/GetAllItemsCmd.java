/*
 * Service command that returns every item of one dictionary as a JSON array. It reads straight
 * from the dictionary cache, applying a state mask and an optional filter, and does no paging. The
 * arguments come from the request map or from the setters.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllItemsCmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	private int stateMask = 1; // 不传参数时,默认未删除
	private IItemFilter itemFilter = null;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> bizData) throws Throwable {
		// The key is converted with TypeConvertor.toString instead of being cast, so a non-string
		// value does not cause a cast failure here.
		itemKey = TypeConvertor.toString(bizData.get("itemKey"));
		// When stateMask is absent, the default 1 is used. Any value that is present is converted
		// by TypeConvertor.toInteger.
		stateMask = bizData.get("stateMask") == null ? 1 : TypeConvertor.toInteger(bizData.get("stateMask")).intValue();
		
		// The filter is either used as a BaseItemFilter or parsed from the JSON text of its string
		// form. When it is absent, the field stays unchanged.
		Object obj = bizData.get("filter");
		if (obj instanceof BaseItemFilter) {
			itemFilter = (BaseItemFilter)obj;
		} else {
			if (obj != null) {
				String filter = TypeConvertor.toString(obj);
				itemFilter = new BaseItemFilter();
				itemFilter.fromJSON(new JSONObject(filter));
			}
		}
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}
	
	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Items come from the cache held by the context's VE. No IDictIO is created, and no row
		// limit applies.
		List<Item> allItems = context.getVE().getDictCache().getAllItems(itemKey, itemFilter, stateMask);
		
		JSONArray result = new JSONArray();
		// The array keeps the cache's order and holds one toJSON object for each item.
		for (Item item : allItems) {
			result.put(item.toJSON());
		}
		return result;
	}

	@Override
	public String getCmd() {
		return "GetAllItems";
	}

}
