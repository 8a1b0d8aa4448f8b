/*
 * Service command "GetSuggestData", which returns type-ahead suggestions from one dictionary.
 * dealArguments reads the item key, the typed value, the state mask, an optional filter and the
 * root. doCmd runs the dictionary IO's fuzzy lookup over the first page of up to five rows, with
 * no field list. The items found are returned as a JSONArray of each item's JSON form, in lookup
 * order.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSuggestDataCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private String suggestValue = null;	
	/**
	 * Defaults to 7 and is reset to 7 whenever the stateMask parameter is absent.
	 */
	private int stateMask = 7;	
	private ItemData root = null;
	private IItemFilter itemFilter = null;
	
	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> paras) throws Throwable {
		this.itemKey = (String) paras.get("itemKey");
		// The value goes through TypeConvertor.toString, so a non-string parameter is still
		// searched as text.
		this.suggestValue = TypeConvertor.toString(paras.get("value"));		
		this.stateMask = paras.get("stateMask") == null ? 7 : TypeConvertor.toInteger(paras.get("stateMask")).intValue();
		// 过滤条件可以是过滤对象，也可以是JSON字符串
		Object obj = paras.get("filter");
		// A filter object is used directly; other non-null values are parsed as JSON object text
		// into a new BaseItemFilter.
		if (obj instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) obj;
		} else if (obj != null) {
			String strFilter = TypeConvertor.toString(obj);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(strFilter));
		}
		// root is resolved from the raw parameter by ItemDataUtil and passed to lookup to bound
		// the search.
		this.root = ItemDataUtil.getItemData(paras.get("root"));
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 最多取5条建议数据
		List<BaseItem> fuzzyList = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey).
				lookup(context, itemKey, null, this.suggestValue, itemFilter, root, stateMask, 0, 5);
		int fuzzyCount = fuzzyList.size();
		JSONArray itemDataArray = new JSONArray();
		// Each item is added via its own toJSON, so the array length is the lookup's result count,
		// at most five by the row limit passed in.
		for (int i = 0; i < fuzzyCount; i++) {
			BaseItem b = fuzzyList.get(i);
			itemDataArray.put(b.toJSON());	
		}
		return itemDataArray;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSuggestDataCmd();
	}

	@Override
	public String getCmd() {
		return "GetSuggestData";
	}

}
