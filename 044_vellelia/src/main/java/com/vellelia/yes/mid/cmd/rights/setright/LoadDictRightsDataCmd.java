/*
 * Lists the direct children of one node in a dictionary tree and marks each child with whether the
 * chosen operator or role holds rights to it. dealArguments or the setters fill the key, the
 * subject IDs and parentID. doCmd then fetches the children through the tree service proxy,
 * resolves rights, and returns a JSON object with hasAllRights and a data array. Each row in that
 * array links to the sibling before it through previd.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDictRightsDataCmd extends DefaultServiceCmd{

	private String itemKey = "";
	
	private long operatorID = 0L;
	
	private long roleID = 0L;

	/**
	 * Identifies the node whose children are listed.
	 */
	private long parentID = 0L;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadDictRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
		this.parentID = TypeConvertor.toLong(args.get("parentID"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(context.getVE());
		
		// The ItemData names the parent node. The children come back untyped and are cast to
		// List<Item>, which is the cast the unchecked suppression covers.
		ItemData data = new ItemData(this.itemKey, this.parentID);
		List<Item> allItems = (List<Item>)proxy.getChildren(this.itemKey, data, null, 7);
		
		MidRightsProvider rp = new MidRightsProvider(context.getVE());
		DictRights dictRights = null;
		// Operator rights apply when operatorID is positive; otherwise the role's rights are used,
		// even if roleID is also 0.
		if (this.operatorID > 0) {
			dictRights = rp.getOperatorDictRights(this.operatorID, itemKey);
		} else {
			dictRights = rp.getRoleDictRights(this.roleID, itemKey);
		}
		
		boolean hasAllRights = false;
		// With no all-rights marker on the subject, this is true only when the full set is not
		// marked all and the subject's IDs contain all of the full set's IDs. For example, full
		// {4,7} against subject {4,7,9} gives true.
		if (dictRights.hasAllRights()) {
			hasAllRights = true;
		} else {
			DictRights allRights = rp.getDictRights(this.itemKey);
			hasAllRights = allRights.hasAllRights() ? false : dictRights.getIDs().containsAll(allRights.getIDs());
		}
		
		JSONObject result = new JSONObject();
		result.put("hasAllRights", hasAllRights);
		
		JSONArray jsonAry = new JSONArray();
		for (int i = 0; i < allItems.size(); i++) {
			Item item = allItems.get(i);
			
			JSONObject node = new JSONObject();
			node.put("oid", item.getID());
			node.put("code", item.getValue("Code"));
			node.put("name", item.getValue("Name"));
			// Passed through as the item reports it, without interpretation here.
			node.put("nodeType", item.getNodeType());
			node.put("enable", item.getEnable());
			node.put("hasRights", dictRights.hasRights(item.getID()) ? 1 : 0);
			// The first child has no previd, and each later child carries the ID of the child just
			// before it. Children with IDs 5, 8 and 9 give no previd, then 5, then 8, which
			// records their order from getChildren.
			if (i > 0) {
				Item prevItem = allItems.get(i - 1);
				node.put("previd", prevItem.getID());
			}
			
			jsonAry.put(node);
		}
		
		result.put("data", jsonAry);
		
		return result;
	}

	@Override
	public String getCmd() {
		return "LoadDictRightsData";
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

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

}
