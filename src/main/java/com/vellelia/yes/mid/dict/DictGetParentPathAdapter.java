/*
 * Collects every path from the top of a dictionary tree down to the parents of one item, since an
 * item can have more than one parent. defaultProcess stores the context in a field that the
 * recursive walk reads, then starts the walk only for data objects of secondary type 3 or 4.
 * Finished paths go into the shared parentPath list, which is returned. dealWithResult rebuilds
 * the same list of lists from a JSON array of arrays.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class DictGetParentPathAdapter extends ServiceAdapter {
	private MidDictTreeServiceProxy treeProxy;
	private List<List<ItemData>> parentPath = new ArrayList<List<ItemData>>();
	private String itemKey;
	private ItemData itemData;
	private DefaultContext context;

	DictGetParentPathAdapter(MidDictTreeServiceProxy midDictTreeProxy, String itemKey, ItemData item) {
		super();
		this.treeProxy = midDictTreeProxy;
		this.itemKey = itemKey;
		this.itemData = item;
	}

	/**
	 * Walks depth-first. A parent with a positive OID is prepended to a fresh copy of the path and
	 * walked further, while a parent with OID 0 whose key equals the itemKey argument closes the
	 * branch and stores it. For example, item C with parent B (OID 5), whose own parent is an OID
	 * 0 entry, gives one path [top, B], and C itself is not included. Parents that fail both tests
	 * are dropped.
	 */
	private void collectParentPaths(IDictIO dictIO, ItemData item, List<ItemData> path, String itemKey) throws Throwable {
		List<ItemData> viewPath = new ArrayList<ItemData>();
		viewPath.add(item);
		List<ItemData> parentIDs = dictIO.getParentID(this.context, this.itemKey, item);
		for (int i = 0; i < parentIDs.size(); i++) {
			if (path == null) {
				path = new ArrayList<>();
			}
			ItemData nodeItem = parentIDs.get(i);
			List<ItemData> branch = new ArrayList<ItemData>(path);
			if (nodeItem.getOID() > 0) {
				branch.add(0, nodeItem);
				// Each parent branch works on its own copy of the path, so branches stay separate.
				this.collectParentPaths(dictIO, nodeItem, branch, itemKey);
			} else {
				if (nodeItem.getItemKey().equals(itemKey) && nodeItem.getOID().longValue() == 0) {
					branch.add(0, nodeItem);
					this.parentPath.add(branch);
				}
			}
		}
	}

	@Override
	public Object defaultProcess(DefaultContext _ctx) throws Throwable {
		this.context = _ctx;
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(_ctx.getVE(), this.itemKey);
		if (this.itemData != null) {
			ItemData item = this.itemData;
	
			MetaDataObject dataObj = _ctx.getVE().getMetaFactory()
					.getDataObject(this.itemKey);
			if (dataObj.getSecondaryType() == 3) { // 树形字典
				this.collectParentPaths(dictIO, item, new ArrayList<ItemData>(), this.itemKey);
			} else if (dataObj.getSecondaryType() == 4) { // 层级字典
				// For layered dictionaries the key of the first relation layer replaces the
				// dictionary key in the top-entry test, while parent lookups still use the
				// dictionary key.
				MetaLayer dictLayer = dataObj.getRelation().get(0);
				this.collectParentPaths(dictIO, item, new ArrayList<ItemData>(), dictLayer.getItemKey());
			}
		}

		return this.parentPath;
	}

	@Override
	public StringHashMap<Object> getArguments() {
		StringHashMap<Object> argMap = new StringHashMap<>();
		argMap.put("service", "DictService");
		argMap.put("cmd", "GetParentPath");
		argMap.put("itemKey", this.itemKey);
		argMap.put("itemData", this.itemData);
		return argMap;
	}

	@Override
	public Object dealWithResult(DefaultContext _ctx, Object result, Boolean clientCalc) throws Throwable {
		if (clientCalc == Boolean.TRUE) {
			return result;
		}

		JSONArray array = (JSONArray) result;

		List<List<ItemData>> retParentPath = new ArrayList<List<ItemData>>();
		for (int i = 0; i < array.length(); i++) {
			JSONArray pathArray = array.getJSONArray(i);
			List<ItemData> items = ItemDataUtil.getItemDatas(pathArray);
			// Paths that decode to no items are skipped.
			if (items.size() > 0) {
				List<ItemData> path = new ArrayList<ItemData>();
				for (ItemData item : items) {
					path.add(item);
				}
				retParentPath.add(path);
			}
		}
		
		return retParentPath;
	}
}
