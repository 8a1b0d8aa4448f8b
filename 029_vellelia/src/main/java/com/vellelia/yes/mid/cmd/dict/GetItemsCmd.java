/*
 * Fetches dictionary items by OID from the dictionary cache and drops the ones the caller lacks
 * rights to. dealArguments accepts the OIDs either as a List or as JSON array text. doCmd loads
 * the cached items and filters that list in place through an iterator.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.json.JSONTypeUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class GetItemsCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private List<Long> oids = null;

	public GetItemsCmd() {
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetItemsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) {
		itemKey = (String) _param.get("itemKey");
		Object oid = _param.get("oids");
		// A List argument is used directly. Any other value must be JSON array text, so "[1,2]"
		// becomes [1L, 2L]. An empty array leaves oids null.
		if (oid instanceof List) {
			oids = (List<Long>) oid;
		} else {
			String oidstr = TypeConvertor.toString(oid);
			if (JSONTypeUtil.isJSONArray(oidstr)) {
				JSONArray jsonArray = new JSONArray(oidstr);
				int len = jsonArray.length();
				if (len > 0) {
					oids = new ArrayList<Long>();
					for (int i = 0; i < len; i++) {
						oids.add(jsonArray.getLong(i));
					}
				}
			} else {
				// A value that is neither a List nor JSON array text ends the command with a
				// RuntimeException before doCmd runs.
				throw new RuntimeException("不支持的参数类型.");
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// With no OIDs the command returns null rather than an empty list, and it consults neither
		// the cache nor the rights.
		if (this.oids == null || this.oids.size() == 0) {
			return null;
		}
		List<Item> items = context.getVE().getDictCache().getItems(this.itemKey, this.oids);
		DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.itemKey);
		// 去掉没有权限的项
		for (Iterator<Item> itr = items.iterator(); itr.hasNext();) {
			if (!rights.hasRights(itr.next().getID())) {
				itr.remove();
			}
		}
		return items;
	}

	@Override
	public String getCmd() {
		return "GetItems";
	}

	/**
	 * @param itemKey
	 *            the itemKey to set
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 设置查询的Item的OID
	 * 
	 * @param oids
	 *            the oids to set
	 */
	public void setOIDs(List<Long> oids) {
		this.oids = oids;
	}
}
