/*
 * Client side of the dictionary service, which forwards each operation to the server's DictService
 * through one Request bound to the servlet URL and the VE's environment. Every call sends the
 * service name, a command and its arguments, with filters and root items sent in their JSON form
 * or as null. Each method then converts the reply into ItemData or Item objects. Two methods also
 * write results into local caches: enabledDict hands the affected OIDs to the VE's dictionary
 * cache, and batchLoadItems fills caches obtained through a callback.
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FxDictServiceProxy implements IDictServiceProxy {

	/**
	 * Evaluated as each proxy is constructed, so the proxy keeps the base URL that was current at
	 * that moment.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE ve = null;
	private Request request = null;

	public FxDictServiceProxy(VE ve) {
		this.ve = ve;
		this.request = new Request(urlString, ve.getEnv());
	}

	@Override
	public VE getVE() {
		return this.ve;
	}

	@Override
	public List<ItemData> lookup(String itemKey, String columns, String keyword, IItemFilter filter, ItemData root, int stateMask, int pageIndex, int pageSize, String formKey, String fieldKey) throws Throwable {
		// pageIndex is sent unchanged as startRow and pageSize as maxRows; the reply must be a
		// JSONArray, which ItemDataUtil converts into a list.
		JSONArray array = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "Lookup" }, 
			{ "itemKey", itemKey }, { "startRow", pageIndex }, { "maxRows", pageSize }, { "fields", columns }, { "value", keyword }, 
			{ "root", root == null ? null : root.toJSON() }, { "filter", filter == null ? null : filter.toJSON() }, 
			{ "stateMask", stateMask }, { "formKey", formKey == null ? null : formKey }, { "fieldKey", fieldKey == null ? null : fieldKey } });

		return ItemDataUtil.getItemDatas(array);
	}

	@Override
	public ItemData locate(String itemKey, String column, Object value, IItemFilter filter, ItemData root, int stateMask, String formKey, String fieldKey) throws Throwable {
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "Locate" }, 
			{ "itemKey", itemKey }, { "field", column }, { "value", value }, { "filter", filter == null ? null : filter.toJSON() }, 
			{ "root", root == null ? null : root.toJSON() }, { "stateMask", stateMask }, { "formKey", formKey == null ? null : formKey }, { "fieldKey", fieldKey == null ? null : fieldKey } });

		ItemData itemData = null;
		// A null reply means nothing matched, and it is returned as null rather than as an empty
		// ItemData.
		if (json != null) {
			itemData = new ItemData(json);
		}

		return itemData;
	}

	/**
	 * Like locate, but the value is matched against the given query fields (the service's
	 * "Locate2" command); null when no item matches.
	 */
	@Override
	public ItemData locate2(String itemKey, String queryField, String value, IItemFilter filter, ItemData root, int stateMask, String formKey, String fieldKey) throws Throwable {
		JSONObject json = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "Locate2" }, 
			{ "itemKey", itemKey }, { "field", queryField }, { "fieldValue", value }, { "filter", filter == null ? null : filter.toJSON() }, 
			{ "root", root == null ? null : root.toJSON() }, { "stateMask", stateMask }, { "formKey", formKey }, { "fieldKey", fieldKey } });
		return json == null ? null : new ItemData(json);
	}

	@Override
	public List<Long> enabledDict(String itemKey, long oid, int enable, boolean updateChild) throws Throwable {
		List<Long> list = null;
		// A non-positive OID sends no request and returns null, not an empty list.
		if (oid > 0) {
			// updateChild travels as allChildren, and the reply is read as a JSON array of OIDs.
			JSONArray json = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "EnabledDict" }, { "itemKey", itemKey }, { "oid", oid }, { "enable", enable }, { "allChildren", updateChild } });
			list = JSONUtil.toLongList(json);

			// The returned OIDs are passed to the VE's dictionary cache before the list is
			// returned, so the cache and the server stay in step.
			ve.getDictCache().refreshItems(itemKey, list);
		}

		return list;
	}

	@Override
	public List<Item> loadItems(String itemKey, List<Long> itemOIDs) throws Throwable {
		List<Item> result = null;
		// An empty list returns null without a request; a null list, or a null element inside it,
		// throws NullPointerException.
		if (itemOIDs.size() > 0) {
			JSONArray jarr = new JSONArray();
			long oid;
			for (Long item : itemOIDs) {
				oid = item.longValue();
				// Zero and negative OIDs are dropped. For example, [5, 0, -1, 7] sends [5, 7], and
				// if nothing remains the method returns null.
				if (oid > 0) {
					jarr.put(oid);
				}
			}

			if (jarr.length() > 0) {
				JSONArray array = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "GetItems" }, { "itemKey", itemKey }, { "oids", jarr } });
				// A null reply yields null; otherwise the items are built in the order of the
				// reply.
				if (array != null) {
					result = new ArrayList<>();
					JSONObject json = null;
					Item item = null;
					for (int i = 0; i < array.length(); i++) {
						json = array.getJSONObject(i);
						item = new Item();
						item.fromJSON(json);
						result.add(item);
					}
				}
			}

		}

		return result;
	}

	@Override
	public List<Item> getAllItems(String itemKey, IItemFilter itemFilter, int stateMask) throws Throwable {
		JSONArray array = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "GetAllItems" }, { "itemKey", itemKey }, { "filter", itemFilter == null ? null : itemFilter.toJSON() }, { "stateMask", stateMask } });

		List<Item> result = null;
		// A null reply yields null rather than an empty list.
		if (array != null) {
			result = new ArrayList<>();
			JSONObject json = null;
			Item item = null;
			for (int i = 0; i < array.length(); i++) {
				json = array.getJSONObject(i);
				item = new Item();
				item.fromJSON(json);
				result.add(item);
			}
		}

		return result;
	}

	@Override
	public void batchLoadItems(Map<String, List<Long>> itemMap, Callback<String, ICache> cacheCallback) throws Throwable {
		// A null or empty map sends nothing and leaves every cache untouched.
		if (itemMap != null && itemMap.size() > 0) {
			JSONObject json = new JSONObject();
			String itemKey = null;
			List<Long> itemOIDList = null;
			JSONArray jarr = null;
			Set<String> itemKeySet = itemMap.keySet();
			for (Iterator<String> iter = itemKeySet.iterator(); iter.hasNext();) {
				itemKey = iter.next();
				itemOIDList = itemMap.get(itemKey);

				// Each key maps to an array of its OIDs, such as {key: [1, 2]}; unlike loadItems,
				// non-positive OIDs are kept here.
				jarr = new JSONArray();
				for (Long oid : itemOIDList) {
					jarr.put(oid.longValue());
				}
				json.put(itemKey, jarr);
			}

			// The whole map travels as one string in data, and the reply is read as an object
			// whose keys are dictionary keys and whose values are arrays of items.
			json = (JSONObject) request.doRequest(new Object[][] {{ "service", "DictService" }, { "cmd", "BatchLoadItems" }, { "data", json.toString() } });

			JSONArray array = null;
			List<Item> loadItems = null;
			Item item = null;
			ICache cache = null;
			JSONObject jo = null;
			for (Iterator<?> iter = json.keys(); iter.hasNext();) {
				itemKey = TypeConvertor.toString(iter.next());
				array = json.getJSONArray(itemKey);

				loadItems = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					jo = array.getJSONObject(i);
					item = new Item();
					item.fromJSON(jo);

					loadItems.add(item);
				}

				// Empty arrays skip the callback; if the callback returns null for a key, the
				// items loaded for that key are discarded.
				if (loadItems.size() > 0) {
					cache = cacheCallback.call(itemKey);
					if (cache != null) {
						cache.addItems(loadItems);
					}
				}
			}
		}
	}

	/**
	 * Sends GetItemDatas with the display text and wraps each reply object in ItemData; a null
	 * reply throws NullPointerException at json.length().
	 */
	public List<ItemData> getData(String itemKey, String display, IItemFilter filter, ItemData root, int stateMask, String formKey, String fieldKey) throws Throwable {
		JSONArray json = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "GetItemDatas" }, { "itemKey", itemKey }, { "display", display }, { "filter", filter == null ? null : filter.toJSON() }, { "root", root == null ? null : root.toJSON() }, { "stateMask", stateMask }, { "formKey", formKey }, { "fieldKey", fieldKey } });

		List<ItemData> itemData = new ArrayList<>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject jo = json.getJSONObject(i);
			itemData.add(new ItemData(jo));
		}

		return itemData;
	}

}
