/*
 * GetAllItems command: it returns every item of one dictionary from the dictionary cache as a JSON
 * array, narrowed by a state mask and an optional item filter. The parameters come from the
 * setters or from dealArguments. dealArguments accepts the filter either as a BaseItemFilter
 * object or as JSON text, which it parses into a new BaseItemFilter.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllItemsCmd extends DefaultServiceCmd {

	private String itemKey = null;

	/**
	 * The mask is 1 when the caller passes none, unlike the 7 that GetChildrenID and GetQueryData
	 * use.
	 */
	private int stateMask = 1;

	private IItemFilter itemFilter = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params)throws Throwable {
		this.itemKey = TypeConvertor.toString(params.get("itemKey"));
		this.stateMask = params.get("stateMask") == null ? 1 : 
			TypeConvertor.toInteger(params.get("stateMask"));
		Object filter = params.get("filter");
		if(filter instanceof BaseItemFilter){
			this.itemFilter = (BaseItemFilter)filter;
		}else{
			// A null filter leaves itemFilter null, so getAllItems gets no filter.
			if (filter != null) {
				String itemFilterStr = TypeConvertor.toString(filter);
				this.itemFilter = new BaseItemFilter();
				this.itemFilter.fromJSON(new JSONObject(itemFilterStr));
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
		List<Item> list = context.getVE().getDictCache().getAllItems(this.itemKey, this.itemFilter, this.stateMask);
		
		JSONArray dataJson = new JSONArray();
		
		for (Item item : list) {
			dataJson.put(item.toJSON());
		}
		return dataJson;
	}

	@Override
	public String getCmd() {
		return "GetAllItems";
	}	
}
