/*
 * Builds one page of a dictionary's items, each with the read and write rights of an operator or
 * role, as a JSON result. dealArguments or the setters fill the query fields, then doCmd looks up
 * the items, loads the subject's dictionary rights and works out a single hasAllRights flag. That
 * flag starts from comparing the subject's rights with the dictionary's own rights, and each
 * listed item can clear it.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.rights.DictRights;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadChainDictRightsDataCmd extends DefaultServiceCmd {

	private String itemKey = "";
	private int formState = -1;
	private long operatorID = 0;
	private long roleID = 0;
	private int startRow = 0;
	private int maxRows = 0;
	/**
	 * Number of pages fetched ahead; the lookup asks for maxRows times this many rows.
	 */
	private int pageIndicatorCount = 3;
	private String queryValue = "";
	private int queryMatchType = 0;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadChainDictRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.itemKey = TypeConvertor.toString(arguments.get("itemKey"));
		this.formState = TypeConvertor.toInteger(arguments.get("formState"));
		this.operatorID = TypeConvertor.toLong(arguments.get("operatorID"));
		this.roleID = TypeConvertor.toLong(arguments.get("roleID"));
		this.startRow = TypeConvertor.toInteger(arguments.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(arguments.get("maxRows"));
		this.pageIndicatorCount = TypeConvertor.toInteger(arguments.get("pageIndicatorCount"));
		// A missing or zero count falls back to 3, so the lookup limit never collapses to zero
		// through this field.
		this.pageIndicatorCount = (pageIndicatorCount == 0 ? 3 : pageIndicatorCount);
		this.queryValue = TypeConvertor.toString(arguments.get("value"));
		// An absent match type becomes 0 rather than going through the converter.
		this.queryMatchType = (arguments.get("queryMatchType") == null ? 0 : TypeConvertor.toInteger(arguments.get("queryMatchType")));
	}
	
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID)
	{
		IRightsProxy rightsProxy = null;
		// Any positive operatorID picks operator rights; otherwise roleID is used through the role
		// proxy, matching the ID chosen in doCmd.
		if (operatorID > 0)
		{
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context); 
		}
		else
		{
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String fields = "";
		// Code and Name are passed as search fields only when a query value is given.
		if (this.queryValue != null && !this.queryValue.isEmpty()) fields = "Code;Name";
		// With maxRows 20 and pageIndicatorCount 3, up to 60 rows are fetched starting at
		// startRow, though only the first 20 are output.
		List itemDatas = context.getVE().getDictCache().lookup(this.itemKey, fields, this.queryValue, null, null, this.formState, 7, this.startRow, this.maxRows * this.pageIndicatorCount, this.queryMatchType, null, null);
		
		DictRights rights = this.getRightsProxy(context, this.operatorID, this.roleID).loadDictRights(this.operatorID > 0 ? this.operatorID : this.roleID, this.itemKey);
		
		boolean bHasAllRigths = true;
		// When the subject already holds all rights, the flag stays true here and only the item
		// loop can clear it.
		if (!rights.hasAllRights())
		{
			DictRights dictRights = RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.itemKey);
			if (dictRights.hasAllRights()) // 字典拥有所有权限而用户没有，表明用户不拥有所有权限
			{
				bHasAllRigths = false;
			}
			else // 用户和字典都有数据权限设置,判断字典是否在用户含隶下面
			{
				// The subject counts as holding all rights only if its IDs include every ID in the
				// dictionary's rights.
				bHasAllRigths = rights.getIDs().containsAll(dictRights.getIDs());
			} 
		}
		
		int size = itemDatas.size();
		JSONArray array = new JSONArray();
		JSONObject dataJO = new JSONObject();
		JSONObject ro = null;
		// Output stops at maxRows even though more rows were fetched.
		for (int i = 0, n = size; i < n && i < this.maxRows; i++) {
			ro = new JSONObject();
			ItemData itemData = (ItemData) itemDatas.get(i);
			Item item = context.getVE().getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
			// An item missing from the cache is skipped, but its index still counts toward
			// maxRows.
			if (item == null) continue;
			ro.put("oid", Long.valueOf(item.getID()));
			ro.put("code", item.getValue("Code"));
			ro.put("name", item.getValue("Name"));
			ro.put("enable", Integer.valueOf(item.getEnable()));
			ro.put("hasRights", rights.hasRights(item.getID()) ? 1 : 0);
			ro.put("hasRead", rights.hasRead(item.getID()) ? 1 : 0);
			ro.put("hasWrite", rights.hasWrite(item.getID()) ? 1 : 0);
			// Any listed item lacking read or write clears the flag; items beyond maxRows are
			// never checked.
			if (bHasAllRigths && (!rights.hasRead(item.getID()) || !rights.hasWrite(item.getID())))
			{
				bHasAllRigths = false;
			}
			array.put(ro);
		}
		dataJO.put("hasAllRights", bHasAllRigths);
		dataJO.put("hasEmptRights", rights.hasEmptRights());
		dataJO.put("data", array);
		// This is the lookup's row count, which can exceed the number of rows in data and lets the
		// caller tell whether more pages exist.
		dataJO.put("totalRowCount", Integer.valueOf(size));
		return dataJO;
	}
	
	@Override
	public String getCmd() {
		return "LoadChainDictRightsData";
	}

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
	 * Unlike dealArguments, a zero set here is kept and makes the lookup limit zero.
	 */
	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public void setQueryValue(String queryValue) {
		this.queryValue = queryValue;
	}

	public void setQueryMatchType(int queryMatchType) {
		this.queryMatchType = queryMatchType;
	}
}
