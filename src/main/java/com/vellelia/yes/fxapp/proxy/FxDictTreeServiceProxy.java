/*
 * Serves dictionary tree queries by calling the server's DictService through one reused Request.
 * Paged queries hand their rows to a callback and return the overall row count. Child lookups
 * fetch only keys and OIDs from the server and then read the full items from the VE's local
 * dictionary cache. Path lookups turn each returned ancestor chain into an array of strings.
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FxDictTreeServiceProxy implements IDictTreeServiceProxy {

	private String urlString;
	private VE ve = null;
	private Request request = null;

	public FxDictTreeServiceProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.ve = ve;
		this.request = new Request(this.urlString, ve.getEnv());
	}

	@Override
	public int getQueryData(String itemKey, int startRow, int maxRows, int pageIndicatorCount, String nameOpt,
			IItemFilter filter, ItemData rootItem, int stateMask, String operator, String field,
			Callback<List<BaseItem>, Boolean> callBack) throws Throwable {
		// Null filter, root, operator or field are sent as null values; operator travels as
		// formKey, field as fieldKey, and nameOpt as value.
		JSONObject jContent = (JSONObject) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetQueryData" }, { "itemKey", itemKey }, { "startRow", startRow }, { "maxRows", maxRows },
				{ "pageIndicatorCount", pageIndicatorCount }, { "value", nameOpt }, { "stateMask", stateMask },
				{ "filter", filter == null ? null : filter.toJSON() },
				{ "root", rootItem == null ? null : rootItem.toJSON() }, { "formKey", operator == null ? null : operator },
				{ "fieldKey", field == null ? null : field } });

		// totalRow为查询出的数据总条数
		JSONArray contentArray = jContent.getJSONArray("data");
		int totalRow = jContent.getInt("totalRowCount");
		List<BaseItem> itemDatas = new ArrayList<BaseItem>();
		// Rows of the current page are wrapped as BaseItem objects in the order the server sent
		// them.
		for (int i = 0, length = contentArray.length(); i < length; i++) {
			itemDatas.add(new BaseItem(contentArray.getJSONObject(i)));
		}
		// The callback receives only this page, while the return value covers all pages, e.g. 20
		// rows delivered against a totalRowCount of 135.
		callBack.call(itemDatas);
		return totalRow;
	}

	@Override
	public List<Item> getChildren(String itemKey, ItemData parent, IItemFilter filter, int stateMask, String operator,
			String field) throws Throwable {
		// The server returns child keys and OIDs only; parent must be non-null because its JSON is
		// sent.
		JSONArray jCommonData = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetChildrenID" }, { "itemKey", itemKey }, { "itemData", parent.toJSON() },
				{ "filter", filter == null ? null : filter.toJSON() }, { "stateMask", stateMask },
				{ "formKey", operator == null ? null : operator }, { "fieldKey", field == null ? null : field } });

		List<ItemData> dataList = ItemDataUtil.getItemDatas(jCommonData);
		// Groups child OIDs by dictionary key, since children may come from several dictionaries,
		// e.g. keys A, B, A with OIDs 1, 2, 3 give A to [1, 3] and B to [2].
		Map<String, List<Long>> m = new HashMap<String, List<Long>>();
		List<Item> itemList = new ArrayList<Item>();
		for (ItemData data : dataList) {
			String dic = data.getItemKey();
			long oid = data.getOID();
			if (!m.containsKey(dic)) {
				m.put(dic, new ArrayList<Long>());
			}
			m.get(dic).add(oid);
		}
		Set<String> keys = m.keySet();
		// Each group is loaded from the dictionary cache and sorted by sortDictItem for that
		// dictionary; groups are appended in HashMap order, so items from different dictionaries
		// are not merged into one sort.
		for (String d : keys) {
			List<Item> list = ve.getDictCache().getItems(d, m.get(d));
			ve.getDictCache().sortDictItem(d, list);
			itemList.addAll(list);
		}
		return itemList;
	}

	public ItemData getParentItem(String itemKey, ItemData chilData) throws Throwable {
		return null;
	}

	public void rebuildDictTree(String itemKey) throws Throwable {
		request.doRequest(new Object[][] { { "service", "DictService" }, { "cmd", "RebuildDictTree" },
				{ "itemKey", itemKey } });
	}

	public List<String[]> getParentPath(String itemKey, ItemData choice) throws Throwable {
		JSONArray jCommonData = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetParentPath" }, { "itemKey", itemKey }, { "itemData", choice.toJSON() } });
		List<String[]> all = new ArrayList<String[]>();
		// Each response element is one ancestor chain; empty chains are dropped, and each kept
		// chain becomes an array of the ancestors' toString values in server order.
		for (int i = 0; i < jCommonData.length(); i++) {
			List<ItemData> parentData = ItemDataUtil.getItemDatas(jCommonData.getJSONArray(i));
			if (parentData.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (ItemData data : parentData) {
					list.add(data.toString());
				}
				String[] strArray = list.toArray(new String[list.size()]);
				all.add(strArray);
			}
		}
		return all;
	}

	@Override
	public List<String[]> getTreePath(String itemKey, ItemData chilData) throws Throwable {
		// Sends the same GetParentPath command as getParentPath, but appends the child to each
		// non-empty chain, e.g. ancestors [root, A] for child B give [root, A, B].
		JSONArray jCommonData = (JSONArray) request.doRequest(new Object[][] { { "service", "DictService" },
				{ "cmd", "GetParentPath" }, { "itemKey", itemKey }, { "itemData", chilData.toJSON() } });
		List<String[]> all = new ArrayList<String[]>();
		for (int i = 0; i < jCommonData.length(); i++) {
			List<ItemData> parentData = ItemDataUtil.getItemDatas(jCommonData.getJSONArray(i));
			if (parentData.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (ItemData data : parentData) {
					list.add(data.toString());
				}
				// A chain that came back empty is skipped entirely, so the child never appears in
				// a path of its own.
				list.add(chilData.toString());
				String[] strArray = list.toArray(new String[list.size()]);
				all.add(strArray);
			}
		}
		return all;
	}

}
