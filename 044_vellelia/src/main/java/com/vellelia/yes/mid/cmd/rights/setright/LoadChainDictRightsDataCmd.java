/*
 * Loads one page of a dictionary's items, optionally filtered on Code and Name, and marks each
 * item with whether the chosen operator or role holds rights to it. The fields are filled by
 * dealArguments from the request map, or by the setters, before doCmd runs. doCmd looks up the
 * rows, resolves the subject's rights and the dictionary's full rights, and returns a JSON object
 * with hasAllRights, a data array of at most maxRows rows, and totalRowCount. Operator rights are
 * used when operatorID is positive, and role rights otherwise.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.BaseItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadChainDictRightsDataCmd extends DefaultServiceCmd{

	private String itemKey = "";
	
	private long operatorID = 0L;
	
	private long roleID = 0L;

	private int startRow = 0;
	
	private int maxRows = 0;
	
	/**
	 * Multiplies maxRows to set how many rows the lookup fetches; see doCmd.
	 */
	private int pageIndicatorCount = 3;
	
	private String queryValue = "";
		
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadChainDictRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = TypeConvertor.toString(args.get("itemKey"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
		
		this.startRow = TypeConvertor.toInteger(args.get("startRow"));
		this.maxRows = TypeConvertor.toInteger(args.get("maxRows"));

		this.pageIndicatorCount = TypeConvertor.toInteger(args.get("pageIndicatorCount"));
		// A zero argument falls back to 3, so an omitted value keeps the field's declared default
		// instead of cutting the lookup limit to zero.
		this.pageIndicatorCount = this.pageIndicatorCount == 0 ? 3 : this.pageIndicatorCount;
		
		this.queryValue = TypeConvertor.toString(args.get("value"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		List<BaseItem> items = null;
		
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		
		// A non-empty query filters on the fields "Code;Name", while an empty one uses an empty
		// filter. Both ask for up to maxRows * pageIndicatorCount rows from startRow; with maxRows
		// 10 and the default 3, up to 30 rows are fetched, although only the first 10 are sent.
		if (this.queryValue != null && this.queryValue.length() > 0) {
			items = dictIO.lookup(context, this.itemKey, "Code;Name", this.queryValue, null, null, 7, this.startRow, this.maxRows * this.pageIndicatorCount);
		} else {		
			items = dictIO.lookup(context, this.itemKey, "", "", null, null, 7, this.startRow, this.maxRows * this.pageIndicatorCount);
		}
		
		MidRightsProvider rp = new MidRightsProvider(context.getVE());
		DictRights dictRights = null;
		// Any operatorID of 0 or below falls through to the role, so the operator wins whenever
		// both IDs are given.
		if (this.operatorID > 0) {
			dictRights = rp.getOperatorDictRights(this.operatorID, itemKey);
		} else {
			dictRights = rp.getRoleDictRights(this.roleID, itemKey);
		}
		
		boolean hasAllRights = false;
		// True when the subject's rights carry the all-rights marker. Otherwise it is true only
		// when the dictionary's full rights are not themselves marked all and the subject's IDs
		// contain every full-set ID. For example, a full set {1,2,3} with a subject set {1,2,3,4}
		// gives true, and a subject set {1,2} gives false.
		if (dictRights.hasAllRights()) {
			hasAllRights = true;
		} else {
			DictRights allRights = rp.getDictRights(this.itemKey);
			hasAllRights = allRights.hasAllRights() ? false : dictRights.getIDs().containsAll(allRights.getIDs());
		}
		
		// Counts every fetched row, so it can exceed the number of rows placed in data. For
		// example, 30 fetched rows with maxRows 10 report 30 but send 10.
		int totalRowCount = items.size();
		JSONObject result = new JSONObject();
		JSONArray data = new JSONArray();
		// Stops at maxRows, so a maxRows of 0 sends an empty data array.
		for (int i = 0; i < totalRowCount && i < this.maxRows; i++) {
			JSONObject node = new JSONObject();
			BaseItem item = items.get(i);
			
			node.put("oid", item.getOID());
			node.put("code", item.getValue("Code"));
			node.put("name", item.getValue("Name"));
			node.put("enable", item.getEnable());
			// Sent as 1 or 0 rather than as a JSON boolean.
			node.put("hasRights", dictRights.hasRights(item.getOID()) ? 1 : 0);
			
			data.put(node);
		}
		
		result.put("hasAllRights", hasAllRights);
		result.put("data", data);
		result.put("totalRowCount", totalRowCount);
		
		return result;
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

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public void setQueryValue(String queryValue) {
		this.queryValue = queryValue;
	}

}
