/*
 * BatchLoadItems command: it takes a JSON object that maps each dictionary key to an array of
 * OIDs, fetches those items from the dictionary cache, and returns a JSON object that maps each
 * key to its items' JSON. dealArguments must run before doCmd, because doCmd reads the object that
 * dealArguments parses.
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

public class BatchLoadItemsCmd extends DefaultServiceCmd{
	JSONObject jsonObj = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchLoadItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) {
		try{
			// A parse failure is only printed, and jsonObj stays unset for doCmd.
			jsonObj = new JSONObject(TypeConvertor.toString(params.get("data")));			   
		}catch(Throwable e){
			e.printStackTrace();
		}		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Iterator<?> it = jsonObj.keys();
		String key = "";
		JSONObject rootJO = new JSONObject();
		while(it.hasNext()){
			key = TypeConvertor.toString(it.next());
			List<Long> oids = JSONUtil.toLongList(jsonObj.getJSONArray(key));
			List<Item> list = context.getVE().getDictCache().getItems(key, oids);
			// A key whose lookup returns no items is left out of the result instead of being
			// mapped to an empty array.
			if(list.size()>0){
				JSONArray dataJA = new JSONArray();
				for(Item oneItem:list){
					dataJA.put(oneItem.toJSON());
				}
				rootJO.put(key, dataJA);
			}
		}
		return rootJO;
	}

	@Override
	public String getCmd() {
		return "BatchLoadItems";
	}	
}
