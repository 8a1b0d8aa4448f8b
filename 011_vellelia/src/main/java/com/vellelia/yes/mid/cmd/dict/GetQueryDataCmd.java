/*
 * Service command that runs a paged fuzzy lookup on a dictionary and returns JSON with a data
 * array and a totalRowCount. dealArguments fills the key, the search text, the paging values, the
 * state mask, the filter and the root item from the request map. doCmd asks IDictIO.lookup for
 * several pages at once, starting at startRow, but returns only the first page of items.
 * totalRowCount reports how many rows were fetched, which tells the caller how many further pages
 * exist, up to pageIndicatorCount pages.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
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

public class GetQueryDataCmd extends DefaultServiceCmd {

	private String itemKey = null;
	private int startRow = 0;
	private int maxRows = 0;
	private String fuzzyValue = null;
	private int stateMask = 7; // 不传参数时,默认未删除、已修改、新添加
	/**
	 * Sets how many pages one lookup reads ahead. The lookup is asked for maxRows *
	 * pageIndicatorCount rows.
	 */
	private int pageIndicatorCount = 3;
	private ItemData root = null;
	private IItemFilter itemFilter = null;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetQueryDataCmd();
	}

	@Override
	public String getCmd() {
		return "";
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setValue(String value) {
		this.fuzzyValue = value;
	}
	
	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}
	
	public void setRoot(ItemData root) {
		this.root = root;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);
		
		List<BaseItem> vlist;
		// A non-empty search value is passed with null as the fourth argument. Otherwise, both of
		// those text arguments are empty strings.
		if (fuzzyValue != null && fuzzyValue.length() > 0) {
			vlist = dictIO.lookup(context, itemKey, null, fuzzyValue, itemFilter, root, stateMask, startRow, (maxRows * pageIndicatorCount));
		} 
		else {
			vlist = dictIO.lookup(context, itemKey, "", "", itemFilter, root, stateMask, startRow, (maxRows * pageIndicatorCount));
		}
		
		// Example: with maxRows 10 and pageIndicatorCount 3, the lookup asks for up to 30 rows. If
		// 23 come back, data holds 10 items and totalRowCount is 23.
		int currentRowCount = vlist.size();
		JSONObject result = new JSONObject();
		JSONArray data = new JSONArray();
		// Both bounds are needed, because the fetched list may be shorter than maxRows or longer
		// than it.
		for (int i = 0; i < currentRowCount && i < maxRows; i++) {
			BaseItem item = vlist.get(i);
			data.put(item.toJSON());
		}
		result.put("data", data);
		result.put("totalRowCount", currentRowCount);
		return result;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> bizData) throws Throwable {
		itemKey = (String)bizData.get("itemKey");
		fuzzyValue = TypeConvertor.toString(bizData.get("value"));
		startRow = TypeConvertor.toInteger(bizData.get("startRow"));
		maxRows = TypeConvertor.toInteger(bizData.get("maxRows"));
		pageIndicatorCount = TypeConvertor.toInteger(bizData.get("pageIndicatorCount"));
		// A pageIndicatorCount of 0 is replaced by 3, the same value as the field's default.
		pageIndicatorCount = pageIndicatorCount == 0 ? 3 : pageIndicatorCount;

		stateMask = bizData.get("stateMask") == null ? 7 : TypeConvertor.toInteger(bizData.get("stateMask")).intValue();
		
		Object obj = bizData.get("filter");
		if (obj instanceof BaseItemFilter) {
			itemFilter = (BaseItemFilter)obj;
		} 
		else if (obj != null) {
			String filter = TypeConvertor.toString(obj);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(filter));
		}

		// Unlike itemData in the other dictionary commands, a failure while converting root
		// propagates without being wrapped.
		root = ItemDataUtil.getItemData(bizData.get("root"));
	}
	
}
