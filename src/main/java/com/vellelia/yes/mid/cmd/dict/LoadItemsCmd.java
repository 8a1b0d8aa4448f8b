/*
 * Serves the LoadItems command. dealArguments reads an item key and a list of object IDs, and
 * doCmd fetches those items from the dictionary cache and returns them as a JSON array, or null
 * when no IDs were given.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.json.JSONTypeUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LoadItemsCmd extends DefaultServiceCmd {
	
	private String itemKey = null;
	private List<Long> oids = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) {
		this.itemKey = (String) args.get("itemKey");
		Object oidsStr = args.get("oids");
		// Accepts either a ready list, used without checking its element types, or JSON array
		// text; anything else is rejected with an exception.
		if (oidsStr instanceof List) {
			this.oids = (List<Long>) oidsStr;
		}else{
			String oidsJsonArrayStr = TypeConvertor.toString(oidsStr);
			if (JSONTypeUtil.isJSONArray(oidsJsonArrayStr)) {
				JSONArray jsonArray = new JSONArray(oidsJsonArrayStr);
				int size = jsonArray.length();
				// An empty array such as "[]" leaves oids null, so doCmd returns null; "[12,15]"
				// gives the list 12, 15.
				if (size > 0) {
					this.oids = new ArrayList<Long>();
					for (int i = 0; i < size; i++) {
						this.oids.add(Long.valueOf(jsonArray.getLong(i)));
					}
				}
			}else{
				throw new RuntimeException("不支持的参数类型.");
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {
		if (this.oids == null || this.oids.size() == 0) {
			return null;
		}
		List<Item> items = ctx.getVE().getDictCache().getItems(itemKey, oids);
		JSONArray jsonArray = new JSONArray();
		for (Item item : items) {
			jsonArray.put(item.toJSON());
		}
		return jsonArray;
	}

	@Override
	public String getCmd() {
		return "LoadItems";
	}
}
