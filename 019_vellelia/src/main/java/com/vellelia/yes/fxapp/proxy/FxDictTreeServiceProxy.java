/*
 * Client for the tree and paged-query commands of the server's DictService. getQueryData fetches
 * one page of matches and passes the rows to a callback. getChildren gets only the children's
 * identities from the server, then loads the full items from the VE's dictionary cache.
 * getParentPath and getTreePath turn the server's ancestor lists into arrays of display strings.
 * All calls go through one Request built from ProxySetting's URL and the VE environment.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FxDictTreeServiceProxy implements IDictTreeServiceProxy {
	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE ve = null;
	private Request request = null;

	public FxDictTreeServiceProxy(VE ve) {
		this.ve = ve;
		this.request = new Request(this.urlString, ve.getEnv());
	}

	/**
	 * The reply must hold "data" and "totalRowCount". The page rows go to the callback before the
	 * total row count is returned, so the callback sees the data first.
	 */
	@Override
	public int getQueryData(String itemKey, int startRow, int maxRows, int pageIndicatorCount, String fuzzyValue,
			IItemFilter filter, ItemData root, int stateMask, String formKey, String fieldKey,
			Callback<List<BaseItem>, Boolean> callback) throws Throwable {
		final JSONObject jsonObj = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetQueryData" }, { "itemKey", itemKey }, { "startRow", startRow }, { "maxRows", maxRows },
				{ "pageIndicatorCount", pageIndicatorCount }, { "value", fuzzyValue }, { "stateMask", stateMask },
				{ "filter", filter == null ? null : filter.toJSON() }, { "root", root == null ? null : root.toJSON() },
				{ "formKey", formKey == null ? null : formKey }, { "fieldKey", fieldKey == null ? null : fieldKey } });

		final JSONArray jsonArray = jsonObj.getJSONArray("data");
		final int totalRowCount = jsonObj.getInt("totalRowCount");
		final List<BaseItem> list = new ArrayList<>();
		for (int i = 0, size = jsonArray.length(); i < size; i++) {
			list.add(new BaseItem(jsonArray.getJSONObject(i)));
		}
		callback.call(list);
		return totalRowCount;
	}

	@Override
	public List<com.vellelia.yigo.struct.dict.Item> getChildren(String itemKey, ItemData itemData, IItemFilter filter,
			int stateMask, String formKey, String fieldKey) throws Throwable {
		// Only child identities come back. itemData must be non-null because its toJSON form is
		// sent.
		JSONArray json = (JSONArray) request
				.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "GetChildrenID" },
						{ "itemKey", itemKey }, { "itemData", itemData.toJSON() },
						{ "filter", filter == null ? null : filter.toJSON() }, { "stateMask", stateMask },
						{ "formKey", formKey == null ? null : formKey }, { "fieldKey", fieldKey == null ? null : fieldKey } });

		List<ItemData> children = ItemDataUtil.getItemDatas(json);

		// Children are grouped by dictionary key so each dictionary needs one cache lookup. For
		// example, children A:1, A:2, B:7 become {A:[1,2], B:[7]}.
		Map<String, List<Long>> map = new HashMap<>();
		List<com.vellelia.yigo.struct.dict.Item> items = new ArrayList<>();
		String key = null;
		long oid = 0;
		for (ItemData child : children) {
			key = child.getItemKey();
			oid = child.getOID();
			if (!map.containsKey(key)) {
				map.put(key, new ArrayList<Long>());
			}
			map.get(key).add(oid);
		}

		List<com.vellelia.yigo.struct.dict.Item> list = null;
		// The result order comes from HashMap key iteration, then sortDictItem within each key.
		// Items from different dictionaries are therefore grouped, not kept in the server's order.
		for (String k : map.keySet()) {
			list = ve.getDictCache().getItems(k, map.get(k));
			ve.getDictCache().sortDictItem(k, list);
			items.addAll(list);
		}

		return items;
	}

	/**
	 * Answers null without contacting the server.
	 */
	public ItemData getParentItem(String itemKey, ItemData itemData) throws Throwable {
		return null;
	}

	/**
	 * The server's reply is not read; only a failure thrown by doRequest reaches the caller.
	 */
	public void rebuildDictTree(String itemKey) throws Throwable {
		request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "RebuildDictTree" },
				{ "itemKey", itemKey } });
	}

	/**
	 * Each inner array of the reply is one ancestor path, rendered through each item's toString.
	 * Empty paths are left out of the result.
	 */
	public List<String[]> getParentPath(String itemKey, ItemData child) throws Throwable {
		JSONArray parents = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetParentPath" }, { "itemKey", itemKey }, { "itemData", child.toJSON() } });

		List<String[]> list = new ArrayList<>();
		List<String> s = null;
		for (int i = 0; i < parents.length(); i++) {
			JSONArray array = parents.getJSONArray(i);
			List<ItemData> itemDatas = ItemDataUtil.getItemDatas(array);
			if (itemDatas.size() > 0) {
				s = new ArrayList<>();
				for (ItemData item : itemDatas) {
					s.add(item.toString());
				}
				list.add(s.toArray(new String[s.size()]));
			}
		}
		return list;
	}

	@Override
	public List<String[]> getTreePath(String itemKey, ItemData child) throws Throwable {
		JSONArray parents = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetParentPath" }, { "itemKey", itemKey }, { "itemData", child.toJSON() } });

		List<String[]> list = new ArrayList<>();
		List<String> s = null;
		for (int i = 0; i < parents.length(); i++) {
			JSONArray array = parents.getJSONArray(i);
			List<ItemData> itemDatas = ItemDataUtil.getItemDatas(array);
			if (itemDatas.size() > 0) {
				s = new ArrayList<>();
				for (ItemData item : itemDatas) {
					s.add(item.toString());
				}
				s.add(child.toString());
				list.add(s.toArray(new String[s.size()]));
			}
		}
		return list;
	}

}
