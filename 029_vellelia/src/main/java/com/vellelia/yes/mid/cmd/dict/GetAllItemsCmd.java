/*
 * Returns the entries of one dictionary that pass an optional filter and state mask, read straight
 * from the dictionary cache; dealArguments or the setters fill the three fields before doCmd.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

import org.json.JSONObject;

public class GetAllItemsCmd extends DefaultServiceCmd {
	private String itemKey = null;

	/**
	 * Defaults to 1 here, unlike the 7 used by the tree commands.
	 */
	private int stateMask = 1;

	private IItemFilter itemFilter = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.stateMask = args.get("stateMask") == null ? 1 : TypeConvertor.toInteger(args.get("stateMask"));
		Object filter = args.get("filter");
		// A BaseItemFilter is used as is; any other non-null value is turned into text and parsed
		// as a JSON object into a new BaseItemFilter, and a missing filter leaves itemFilter null.
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterJson = TypeConvertor.toString(filter);
			this.itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(filterJson));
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
		return context.getVE().getDictCache().getAllItems(itemKey, itemFilter, stateMask);
	}

	@Override
	public String getCmd() {
		return "GetAllItems";
	}
}
