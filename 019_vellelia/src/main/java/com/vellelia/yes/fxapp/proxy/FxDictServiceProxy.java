/*
 * Sends dictionary operations to the server's DictService and turns the JSON replies into
 * dictionary objects. Each method builds a table of name/value pairs, always with a "service" and
 * a "cmd" entry. It sends the table through one shared Request to ProxySetting's URL plus
 * "/servlet". It then casts the reply to JSONArray or JSONObject and converts it into ItemData or
 * Item. enabledDict and batchLoadItems also write their results into caches held through the VE:
 * the first through the VE's dictionary cache, the second through caches supplied by a callback.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.item.ICache;
import com.vellelia.yes.tools.dic.proxy.IDictServiceProxy;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字典远程代理服务
 */
public class FxDictServiceProxy implements IDictServiceProxy {
	/**
	 * The endpoint is built when the instance is created, so ProxySetting's URL must be set before
	 * any proxy is constructed.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE ve = null;
	private Request request = null;

	public FxDictServiceProxy(VE ve) {
		this.ve = ve;
		this.request = new Request(this.urlString, ve.getEnv());
	}

	@Override
	public VE getVE() {
		return this.ve;
	}

	@Override
	public List<ItemData> lookup(String itemKey, String fuzzyFields, String fuzzyValue, IItemFilter filter,
			ItemData root, int stateMask, int startRow, int maxRows, String formKey, String fieldKey) throws Throwable {
		// An optional root or filter is sent as its toJSON form, or as null when absent. startRow
		// and maxRows page the fuzzy match on the given fields.
		JSONArray jsonArray = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "Lookup" }, { "itemKey", itemKey }, { "startRow", startRow }, { "maxRows", maxRows },
				{ "fields", fuzzyFields }, { "value", fuzzyValue },
				{ "root", root == null ? null : root.toJSON() }, { "filter", filter == null ? null : filter.toJSON() },
				{ "stateMask", stateMask }, { "formKey", formKey == null ? null : formKey },
				{ "fieldKey", fieldKey == null ? null : fieldKey } });

		return ItemDataUtil.getItemDatas(jsonArray);
	}

	@Override
	public ItemData locate(String itemKey, String field, Object value, IItemFilter filter, ItemData root, int stateMask,
			String formKey, String fieldKey) throws Throwable {
		JSONObject itemObj = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "Locate" }, { "itemKey", itemKey }, { "field", field }, { "value", value },
				{ "filter", filter == null ? null : filter.toJSON() },
				{ "root", root == null ? null : root.toJSON() }, { "stateMask", stateMask },
				{ "formKey", formKey == null ? null : formKey }, { "fieldKey", fieldKey == null ? null : fieldKey } });
		// A null reply means nothing matched, and the method returns null instead of an empty
		// ItemData.
		ItemData item = null;
		if (itemObj != null) {
			item = new ItemData(itemObj);
		}
		return item;
	}

	@Override
	public List<Long> enabledDict(String itemKey, long oid, int enable, boolean allChildren) throws Throwable {
		List<Long> oids = null;
		// A non-positive oid skips the request and the cache refresh and returns null.
		if (oid > 0) {
			// 重新生效字典后，重新加载该字典
			JSONArray jsonArray = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
					{ "cmd", "EnabledDict" }, { "itemKey", itemKey }, { "oid", oid }, { "enable", enable },
					{ "allChildren", allChildren } });
			oids = JSONUtil.toLongList(jsonArray);
			// The server answers with every oid it changed, for example the children too when
			// allChildren is true, and exactly those entries are refreshed in the local cache.
			ve.getDictCache().refreshItems(itemKey, oids);
		}
		return oids;
	}

	@Override
	public List<Item> loadItems(String itemKey, List<Long> oids) throws Throwable {
		List<Item> list = null;
		// An empty oids list returns null without contacting the server.
		if (oids.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (long oid : oids) {
				// Non-positive oids are dropped. For example, [0, 12, -3] sends only [12], and if
				// every oid is dropped the method returns null.
				if (oid > 0) {
					jsonArray.put(oid);
				}
			}
			if (jsonArray.length() > 0) {
				JSONArray items = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
						{ "cmd", "LoadItems" }, { "itemKey", itemKey }, { "oids", jsonArray } });
				// A null reply gives null rather than an empty list.
				if (items != null) {
					list = new ArrayList<>();
					for (int i = 0; i < items.length(); i++) {
						final JSONObject itemObj = items.getJSONObject(i);
						final Item item = new Item();
						item.fromJSON(itemObj);
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter filter, int stateMask) throws Throwable {
		// Like loadItems but without an oid list: the server returns every item of the dictionary
		// that passes the filter and state mask.
		final JSONArray items = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetAllItems" }, { "itemKey", itemKey }, { "filter", filter == null ? null : filter.toJSON() },
				{ "stateMask", stateMask } });
		List<Item> list = null;
		if (items != null) {
			list = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				final JSONObject itemObj = items.getJSONObject(i);
				final Item item = new Item();
				item.fromJSON(itemObj);
				list.add(item);
			}
		}
		return list;
	}

	// 字典数据缓存
	@Override
	public void batchLoadItems(Map<String, List<Long>> map, Callback<String, ICache> callBack) throws Throwable {
		// A null or empty map returns without a request and without calling the callback.
		if (map != null && map.size() > 0) {
			final JSONObject jsonObj = new JSONObject();
			List<Long> oids = null;
			JSONArray jsonArray = null;
			for (String key : map.keySet()) {
				oids = map.get(key);
				jsonArray = new JSONArray();
				for (long oid : oids) {
					jsonArray.put(oid);
				}
				// This builds one object keyed by dictionary. For example, {"Dept":[3,5]} is sent
				// as a single string in the "data" parameter, so many dictionaries load in one
				// round trip.
				jsonObj.put(key, jsonArray);
			}

			final JSONObject result = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" },
					{ "cmd", "BatchLoadItems" }, { "data", jsonObj.toString() } });

			// The reply is read per key. Any key the server leaves out is simply not visited.
			final Iterator<?> keys = result.keys();
			String key = null;
			JSONArray items = null;
			List<Item> list = null;
			JSONObject itemObj = null;
			Item item = null;
			ICache cache = null;

			while (keys.hasNext()) {
				key = TypeConvertor.toString(keys.next());

				items = result.getJSONArray(key);
				list = new ArrayList<>();

				for (int i = 0; i < items.length(); i++) {
					itemObj = items.getJSONObject(i);
					item = new Item();
					item.fromJSON(itemObj);
					list.add(item);
				}

				// Empty lists skip the callback. The callback maps a dictionary key to its cache,
				// and a null cache means those items are discarded.
				if (list.size() > 0) {
					cache = callBack.call(key);
					if (cache != null) {
						cache.addItems(list);
					}
				}
			}
		}
	}

}
