/*
 * Loads dictionary items for several dictionaries in one request. The "data" argument is a JSON
 * object that maps each dictionary key to an array of OIDs. doCmd looks up each group in the
 * dictionary cache and returns a JSON object that maps each key to an array of the items' JSON.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchLoadItemsCmd extends DefaultServiceCmd {

	/**
	 * Set only by dealArguments and read by doCmd.
	 */
	JSONObject jsonObj = null;
	
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchLoadItemsCmd();
	}
	
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) {
		try {
			jsonObj = new JSONObject(TypeConvertor.toString(arguments.get("data")));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		Iterator<?> keys = jsonObj.keys();
		String key = null;
		JSONArray jsonArray = null;
		List<Long> oids = null;
		List<Item> items = null;
		JSONObject result = new JSONObject();
		JSONArray dataArray = null;
		
		while(keys.hasNext()){
			key = TypeConvertor.toString(keys.next());
			jsonArray = jsonObj.getJSONArray(key);
			// The JSON array of each key is converted into a list of longs for one cache lookup
			// per dictionary.
			oids = JSONUtil.toLongList(jsonArray);
			items = context.getVE().getDictCache().getItems(key, oids);
			// Keys with no cached items are left out of the result. For example, {"A":[1],"B":[9]}
			// where the cache returns nothing for B gives {"A":[...]}.
			if(items.size() > 0){
				dataArray = new JSONArray();
				for(Item item : items){
					dataArray.put(item.toJSON());
				}
				result.put(key, dataArray);
			}
		}
		return result;
	}

	public String getCmd() {
		return "BatchLoadItems";
	}

}
