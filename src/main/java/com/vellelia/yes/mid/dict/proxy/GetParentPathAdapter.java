/*
 * Collects every parent path of a dictionary item, each path listed from the top entry down to the
 * item's nearest parent. defaultProcess picks a stop key from the item's data-object metadata and
 * walks upward through IDictIO.getParentID, appending each finished path to the parentPath field,
 * which it returns. getArguments describes the same request as the DictService command
 * GetParentPath, and dealWithResult rebuilds the nested lists from a JSON reply.
 */
package com.vellelia.yes.mid.dict.proxy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class GetParentPathAdapter extends ServiceAdapter {
	private MidDictTreeServiceProxy proxy;
	private String itemKey;
	private ItemData itemData;
	/**
	 * Filled by collectParentPath and never cleared, so a second defaultProcess call on the same
	 * instance appends to the earlier paths.
	 */
	private List<List<ItemData>> parentPath = new ArrayList();

	GetParentPathAdapter(MidDictTreeServiceProxy proxy, String itemKey, ItemData itemData) {
		this.proxy = proxy;
		this.itemKey = itemKey;
		this.itemData = itemData;
	}

	public final Object defaultProcess(DefaultContext _context) throws Throwable {
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(_context.getVE(), this.itemKey);
		// A null item yields an empty list.
		if (this.itemData != null) {
			ItemData data = this.itemData;
			IDictIO dictIO2 = dictIO;
			GetParentPathAdapter adapter = this;
			// Metadata comes from the proxy's context, not the one passed in. Secondary type 4
			// takes the stop key from the first relation layer, type 3 uses the item key itself,
			// and any other type leaves the result empty.
			MetaDataObject meta = proxy.context.getVE().getMetaFactory().getDataObject(adapter.itemKey);
			if (meta.getSecondaryType() == 4) {
				MetaLayer layer = meta.getRelation().get(0);
				adapter.collectParentPath(dictIO2, data, new ArrayList(), layer.getItemKey());
			} else if (meta.getSecondaryType() == 3) {
				adapter.collectParentPath(dictIO2, data, new ArrayList(), adapter.itemKey);
			}
		}

		return this.parentPath;
	}

	public final StringHashMap<Object> getArguments() {
		StringHashMap<Object> arg = new StringHashMap();
		arg.put("service", "DictService");
		arg.put("cmd", "GetParentPath");
		arg.put("itemKey", this.itemKey);
		arg.put("itemData", this.itemData);
		return arg;
	}

	public final Object dealWithResult(DefaultContext context, Object result, Boolean isJsonArray) throws Throwable {
		if (isJsonArray == Boolean.TRUE) {
			return result;
		} else {
			JSONArray jsonArray = (JSONArray)result;
			List rs = new ArrayList();

			// Inner arrays that decode to no items are dropped; the rest are copied element by
			// element into new lists.
			for(int i = 0; i < jsonArray.length(); ++i) {
				JSONArray parentJArr = jsonArray.getJSONArray(i);
				List parent = ItemDataUtil.getItemDatas(parentJArr);
				if (parent.size() > 0) {
					List fullParents = new ArrayList();
					Iterator childVal = parent.iterator();

					while(childVal.hasNext()) {
						ItemData d = (ItemData)childVal.next();
						fullParents.add(d);
					}

					rs.add(fullParents);
				}
			}

			return rs;
		}
	}

	/**
	 * Every parent found is prepended to a copy of the current list, so when an item has several
	 * parents each branch keeps its own list.
	 */
	private void collectParentPath(IDictIO dictIO, ItemData curItemData, List<ItemData> curParent, String stopItemKey) throws Throwable {
		List<ItemData> tmpList = new ArrayList();
		tmpList.add(curItemData);
		List<ItemData> parentData = dictIO.getParentID(proxy.context, this.itemKey, curItemData);
		// Example: C's parent is B (OID 5), and B's parent R has the stop key and OID 0. The walk
		// builds [B], then prepends R and stores [R, B]. A parent with an OID below zero, or with
		// OID 0 under another key, ends that branch with nothing stored.
		for(int i = 0; i < parentData.size(); ++i) {
			if (curParent == null) {
				curParent = new ArrayList();
			}

			ItemData pData = parentData.get(i);
			List<ItemData> branch = new ArrayList(curParent);
			if (pData.getOID() > 0L) {
				branch.add(0, pData);
				collectParentPath(dictIO, pData, branch, stopItemKey);
			} else if (pData.getItemKey().equals(stopItemKey) && pData.getOID() == 0L) {
				branch.add(0, pData);
				this.parentPath.add(branch);
			}
		}

	}
}
