/*
 * EnabledDict command: it sets the enable state of one dictionary item and, depending on the
 * enable value and the node type, also of its descendants or ancestors. doCmd collects the
 * affected OIDs through recursive IDictIO calls, writes them all in one enabledDict call,
 * refreshes those cache entries and returns the list. Arguments come from the setters or from
 * dealArguments.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class EnabledDictCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private long oid = 0;

	/**
	 * The default is 1, and only the value 1 turns on the parent walk in doCmd.
	 */
	private int enable = 1;

	private boolean allChildren = true;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setOID(Long oid) {
		this.oid = oid;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setAllChildren(boolean allChildren) {
		this.allChildren = allChildren;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new EnabledDictCmd();
	}

	@Override
	public String getCmd() {
		return "EnabledDict";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);

		int nodeType = context.getVE().getDictCache().getItem(itemKey, oid).getNodeType();
		boolean children = false, parent = false;
		// secondary type 5 is skipped: neither children nor parents are touched
		if (context.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType() != 5) {

			// Children are walked only for node type 1, and when enable is 1 they are walked only
			// if allChildren is also true; parents are walked only when enable is 1. Example:
			// enable 0 on node type 1 walks children but no parents, while enable 1 with
			// allChildren false walks parents only.
			children = nodeType == 1 ? true : false;
			if (this.enable == 1) {
				children = this.allChildren && nodeType == 1 ? true : false;
			}
			parent = this.enable == 1 ? true : false;
		}
		ItemData itemData = new ItemData(this.itemKey, this.oid);

		List<Long> ids = new ArrayList<Long>();
		// The target OID goes first, so it is written and refreshed even when neither walk runs.
		ids.add(this.oid);

		// enabled children
		if (children) {
			this.getChildren(context, dictIO, itemData, ids);
		}

		if (parent) {
			this.getParent(context, dictIO, itemData, ids);
		}

		dictIO.enabledDict(context, this.itemKey, ids, this.enable);

		context.getVE().getDictCache().refreshItems(this.itemKey, ids);

		return ids;
	}

	private void getChildren(DefaultContext context, IDictIO dictIO, ItemData itemData, List<Long> ids) throws Throwable {
		// The state mask 1|2|4 (value 7) is passed, and each child is added before its own
		// children, which gives a depth-first list with parents ahead of their children.
		List<ItemData> items = dictIO.getChildren(context, this.itemKey, itemData, 1 | 2 | 4, null);
		for (ItemData item : items) {
			ids.add(item.getOID());
			this.getChildren(context, dictIO, item, ids);
		}
	}

	private void getParent(DefaultContext context, IDictIO dictIO, ItemData itemData, List<Long> ids) throws Throwable {
		// Ancestors are added nearest first, and each one is followed by its own ancestors.
		List<ItemData> items = dictIO.getParentID(context, this.itemKey, itemData);
		for (ItemData item : items) {
			ids.add(item.getOID());
			this.getParent(context, dictIO, item, ids);
		}
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.itemKey = TypeConvertor.toString(params.get("itemKey"));
		this.oid = TypeConvertor.toLong(params.get("oid"));
		this.enable = TypeConvertor.toInteger(params.get("enable"));
		Object allChildren = params.get("allChildren");
		// A missing allChildren parameter defaults to true, matching the field's initial value.
		this.allChildren = allChildren == null ? true : TypeConvertor.toBoolean(allChildren);
	}
}
