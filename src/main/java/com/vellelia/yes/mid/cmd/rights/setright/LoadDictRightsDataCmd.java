/*
 * Loads the direct children of one dictionary node for rights setting and marks which of them an
 * operator or role holds rights on. doCmd gets the children from a dictionary tree proxy and loads
 * the subject's dictionary rights. It decides hasAllRights by the same rule as the paged chain
 * loader. It then groups the children by dictionary key, fetches and sorts each group from the
 * dictionary cache, and emits the items in that order, each linked to the item before it.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.mid.dict.IDictTreeServiceProxy;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDictRightsDataCmd extends DefaultServiceCmd {
	private String itemKey = "";
	private long operatorID = 0;
	private long roleID = 0;
	/**
	 * Node whose direct children are listed; it is wrapped together with itemKey as the parent in
	 * doCmd.
	 */
	private long parentID = 0;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadDictRightsDataCmd();

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.itemKey = TypeConvertor.toString(paramMap.get("itemKey"));
		this.operatorID = TypeConvertor.toLong(paramMap.get("operatorID"));
		this.roleID = TypeConvertor.toLong(paramMap.get("roleID"));
		this.parentID = TypeConvertor.toLong(paramMap.get("parentID"));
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
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(context);
		// The parent is keyed with itemKey, but the grouping below uses each child's own key
		// rather than this one.
		ItemData parentItem = new ItemData(this.itemKey, this.parentID);
		List<ItemData> list = proxy.getChildren(this.itemKey, parentItem, null, 7,null,null);
		// 获取有权的字典项
		IRightsProxy rightsProxy = this.getRightsProxy(context, operatorID, roleID);
		DictRights rights = rightsProxy.loadDictRights(operatorID > 0 ? operatorID : roleID, this.itemKey);
		boolean hasAllRight = false;
		// Same rule as the chain loader: true if the loaded rights are flagged as all; false if
		// only the provider's full set is flagged as all; otherwise true only when the held IDs
		// include every ID of the full set.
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
		JSONObject result = new JSONObject();
		result.put("hasAllRights", hasAllRight);
		result.put("hasEmptRights", rights.hasEmptRights());

		//按字典key分组
		Map<String, List<Long>> datasMap = new HashMap<>();
		List<Item> itemList = new ArrayList<>();
		for (ItemData data : list) {
			String dictKey = data.getItemKey();
			// The list is created the first time a key appears, so OIDs that share a key end up
			// together in one list.
			if (!datasMap.containsKey(dictKey)) {
				datasMap.put(dictKey, new ArrayList<>());
			}
			datasMap.get(dictKey).add(data.getOID());
		}
		//查询所有字典项并排序
		for (String key : datasMap.keySet()) {
			// Groups come from a HashMap, so the order of the groups depends on hashing, while
			// items inside one group follow sortDictItem.
			List<Item> items = context.getVE().getDictCache().getItems(key, datasMap.get(key));
			context.getVE().getDictCache().sortDictItem(key, items);
			itemList.addAll(items);
		}
		
		JSONArray arr = new JSONArray();
		for (int i = 0; i < itemList.size(); i++) {
			JSONObject json = new JSONObject();
			Item item = itemList.get(i);
			json.put("oid", item.getID());
			json.put("code", item.getValue("Code"));
			json.put("name", item.getValue("Name"));
			json.put("nodeType", item.getNodeType());
			json.put("enable", item.getEnable());
			// Sent as 1 or 0 for each item, based on the loaded rights.
			json.put("hasRights", rights.hasRights(item.getID()) ? 1 : 0);
			// Links each item to the one before it in the output: for items A, B and C, B carries
			// A's ID and C carries B's ID, and the first item has no previd.
			if (i > 0) {
				json.put("previd", itemList.get(i - 1).getID());
			}
			arr.put(json);
		}

		result.put("data", arr);
		return result;
	}

	@Override
	public String getCmd() {
		return "LoadDictRightsData";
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

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

}
