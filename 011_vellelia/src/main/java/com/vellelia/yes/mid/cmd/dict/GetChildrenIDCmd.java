/*
 * Service command that returns the children of one dictionary item. The inputs are the dictionary
 * key, the parent item, a state mask and an optional filter. They come either from the request map
 * in dealArguments or from the setters. doCmd then passes them to the IDictIO that DictIOFactory
 * builds for the key, and returns whatever getChildren gives back. newInstance hands out a fresh
 * object with the default field values.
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
import com.vellelia.yigo.struct.dict.ItemData;

import org.json.JSONObject;

public class GetChildrenIDCmd extends DefaultServiceCmd {

	private String itemKey = null;
	private ItemData itemData = null;
	private int stateMask = 7; // 不传参数时,默认未删除、已修改、新添加
	private IItemFilter itemFilter = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetChildrenIDCmd();
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> bizData) throws Throwable {
		itemKey = (String)bizData.get("itemKey");
		try {
			// Any failure while converting the raw itemData value is rethrown as a
			// RuntimeException, with the original failure kept as its cause.
			itemData = ItemDataUtil.getItemData(bizData.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

		// When stateMask is absent, the default 7 is used. Any value that is present is converted
		// by TypeConvertor.toInteger.
		stateMask = bizData.get("stateMask") == null ? 7 : TypeConvertor.toInteger(bizData.get("stateMask")).intValue();
		
		// The filter may arrive as a ready BaseItemFilter or as a value whose string form is JSON,
		// which is parsed into a new BaseItemFilter. When no filter is sent, itemFilter keeps its
		// current value, which is null by default.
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

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The IDictIO is chosen on each call from itemKey, so itemKey must be set before doCmd
		// runs.
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);
		return dictIO.getChildren(context, itemKey, itemData, stateMask, itemFilter);
	}

	@Override
	public String getCmd() {
		return "GetChildrenID";
	}

}
