/*
 * Service command "Lookup", which does a fuzzy, paged search of one dictionary. dealArguments or
 * the setters supply the key, the fields and value to match, the filter and the root. The start
 * row and max rows are passed unchanged to the lookup of the dictionary IO created for the item
 * key. doCmd converts each BaseItem found to ItemData, in the order returned.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LookupCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private String fuzzyValue = null;
	private String fuzzyFields = null;
	/**
	 * startRow and maxRows are handed straight to lookup as the paging window, for example 20 and
	 * 10 to ask for the page after a first 20 rows.
	 */
	private int startRow = 0;
	private int maxRows = 0;

	private IItemFilter itemFilter = null;	
	private ItemData root = null;	
	/**
	 * dealArguments reads no stateMask parameter, so this stays 1 unless setStateMask is called.
	 * It differs from the 7 the locate and suggest commands default to.
	 */
	private int stateMask = 1;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LookupCmd();
	}

	@Override
	public String getCmd() {
		return "Lookup";
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setFields(String fuzzyFields) {
		this.fuzzyFields = fuzzyFields;
	}

	public void setValue(String fuzzyValue) {
		this.fuzzyValue = fuzzyValue;
	}

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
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

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List<BaseItem> list = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey)
				.lookup(context, itemKey, fuzzyFields, fuzzyValue, itemFilter, root, stateMask, startRow, maxRows);
		List<ItemData> result = new ArrayList<ItemData>();
		// An empty lookup result gives an empty list, not null.
		for ( BaseItem item : list) {
			result.add(item.toItemData());
		}
		return result;
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> paras) throws Throwable {
		this.itemKey = (String) paras.get("itemKey");
		this.fuzzyFields = (String) paras.get("fields");
		this.fuzzyValue = (String) paras.get("value");
		// TypeConvertor.toInteger results are unboxed into the int fields.
		this.startRow = TypeConvertor.toInteger(paras.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(paras.get("maxRows"));
		// 过滤条件可以是过滤对象，也可以是JSON字符串
		Object obj = paras.get("filter");
		// A filter object is taken as is; any other non-null value is parsed as JSON object text
		// into a new BaseItemFilter, and malformed text throws.
		if (obj instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) obj;
		} else if (obj != null) {
			String strFilter = TypeConvertor.toString(obj);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(strFilter));
		}
		// The root parameter is resolved through ItemDataUtil regardless of which filter branch
		// ran.
		this.root = ItemDataUtil.getItemData(paras.get("root"));
	}
}
