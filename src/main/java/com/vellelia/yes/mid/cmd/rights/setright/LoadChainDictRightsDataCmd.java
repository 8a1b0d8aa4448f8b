/*
 * Builds one page of dictionary items for rights setting, together with whether a given operator
 * or role holds rights on each item. doCmd looks items up through the dictionary cache, optionally
 * filtered by a search value. It loads the subject's dictionary rights through a rights proxy and
 * compares them with the full rights from the rights provider to decide hasAllRights. It then
 * emits at most maxRows items. dealArguments or the setters must fill the fields before doCmd
 * runs.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadChainDictRightsDataCmd extends DefaultServiceCmd {
	private String itemKey = "";
	private long operatorID = 0;
	private long roleID = 0;
	private int startRow = 0;
	private int maxRows = 0;
	/**
	 * Number of pages fetched in one lookup; the lookup size is maxRows times this count.
	 */
	private int pageIndicatorCount = 3;
	private String queryValue = "";

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadChainDictRightsDataCmd();

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.itemKey = TypeConvertor.toString(paramMap.get("itemKey"));
		this.operatorID = TypeConvertor.toLong(paramMap.get("operatorID"));
		this.roleID = TypeConvertor.toLong(paramMap.get("roleID"));
		this.startRow = TypeConvertor.toInteger(paramMap.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(paramMap.get("maxRows"));
		this.pageIndicatorCount = TypeConvertor.toInteger(paramMap.get("pageIndicatorCount"));
		// A missing or zero count from the request falls back to 3, so the multiplier in the
		// lookup size does not collapse to zero.
		this.pageIndicatorCount = this.pageIndicatorCount == 0 ? 3 : this.pageIndicatorCount;
		this.queryValue = TypeConvertor.toString(paramMap.get("value"));
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy = null;
		if (operatorID > 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 先设置为取所有matchType都可以
		String matchTypes = "";
		// Without a search value, matchTypes stays empty; with one, the value is matched against
		// both Code and Name.
		if (this.queryValue != null && !this.queryValue.isEmpty()) {
			matchTypes = "Code;Name";
		}
		// Fetches up to maxRows * pageIndicatorCount items starting at startRow. For example,
		// maxRows 20 with a count of 3 fetches 60 items, but only the first 20 are emitted below.
		List<ItemData> list = context.getVE().getDictCache().lookup(this.itemKey, matchTypes, this.queryValue, null, null, 7, this.startRow, this.maxRows * this.pageIndicatorCount, null,null);
		// 获取有权的字典项
		IRightsProxy rightsProxy = this.getRightsProxy(context, operatorID, roleID);
		DictRights rights = rightsProxy.loadDictRights(operatorID > 0 ? operatorID : roleID, this.itemKey);
		boolean hasAllRight = false;
		// True when the loaded rights are flagged as all. Otherwise the result is false if only
		// the provider's full set is flagged as all, and true only when the held IDs contain every
		// ID of the full set.
		if (rights.hasAllRights()) {
			hasAllRight = true;
		} else {
			DictRights allRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.itemKey);
			if (allRights.hasAllRights()) {
				hasAllRight = false;
			}
			else {
				hasAllRight = rights.getIDs().containsAll(allRights.getIDs());
			}
		}
		int rowCount = list.size();
		JSONObject result = new JSONObject();

		JSONArray arr = new JSONArray();
		// Stops at maxRows even when the fetched list is longer. Each entry is read again from the
		// cache by key and OID to get its code, name and enable state.
		for (int i = 0; i < rowCount && i < this.maxRows; i++) {
			JSONObject json = new JSONObject();
			ItemData data = list.get(i);
			Item item = context.getVE().getDictCache().getItem(data.getItemKey(), data.getOID());
			json.put("oid", item.getID());
			json.put("code", item.getValue("Code"));
			json.put("name", item.getValue("Name"));
			json.put("enable", item.getEnable());
			// Sent as 1 or 0 rather than as a boolean.
			json.put("hasRights", rights.hasRights(item.getID()) ? 1 : 0);

			arr.put(json);
		}

		result.put("hasAllRights", hasAllRight);
		result.put("hasEmptRights", rights.hasEmptRights());
		result.put("data", arr);
		// Size of the whole fetched window, not of data: with 60 items fetched and maxRows 20,
		// this reports 60 while data holds 20.
		result.put("totalRowCount", rowCount);
		return result;
	}

	@Override
	public String getCmd() {
		return "LoadChainDictRightsData";
	}

	/**
	 * The setters fill the same fields that dealArguments reads, for callers that build the
	 * command directly.
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * Stores the value as given, without the fallback to 3 that dealArguments applies, so passing
	 * 0 makes the lookup size 0.
	 */
	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public void setQueryValue(String queryValue) {
		this.queryValue = queryValue;
	}

}
