/*
 * Builds a nested JSON tree below the entry itemData from a filtered list of dictionary entries,
 * adding the ancestors that connect each match to that entry even when they did not match
 * themselves. doCmd fetches matches through the dictionary IO and keeps one JSONObject per entry
 * in a map keyed by the entry's toString(); getTreePath then links each entry into its parent's
 * "items" array, walking upward through the dictionary cache. Matches get disableSelect false,
 * connecting ancestors true, and the result is the "items" array of the itemData node.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取字典树，过滤掉字典数据稀疏区，滤掉的节点直接向上收敛，并标记不可选
 **/
public class GetAllItems2Cmd extends DefaultServiceCmd {
	private String itemKey = null;

	private ItemData itemData = null;

	/**
	 * 7 is also the default dealArguments uses when stateMask is absent.
	 */
	private int stateMask = 7;

	private IItemFilter itemFilter = null;

	private String formKey = null;

	private String fieldKey = null;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllItems2Cmd();
	}

	@Override
	public String getCmd() {
		return "GetChildrenID2";
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(IItemFilter itemFilter) {
		this.itemFilter = itemFilter;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The argument is cast directly, so a non-String itemKey throws ClassCastException.
		this.itemKey = (String) args.get("itemKey");

		try {
			this.itemData = ItemDataUtil.getItemData(args.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

		this.stateMask = args.get("stateMask") == null ? 7 : TypeConvertor.toInteger(args.get("stateMask"));
		Object filter = args.get("filter");
		if (filter instanceof BaseItemFilter) {
			this.itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String filterJson = TypeConvertor.toString(filter);
			this.itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(filterJson));
		}
		this.formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));

	}

	/**
	 * Each parent's "items" array holds the same JSONObject instances kept in the map, so children
	 * linked later and later disableSelect changes still show in the returned tree. The walk ends
	 * at an entry with ID 0, at the itemData entry itself, or when a parent is not in the cache.
	 */
	private void getTreePath(DefaultContext context, Item item, Map<String, JSONObject> keyToJsonItemMap) throws Throwable {
		Item parentItem;
		while (item != null) {
			if (item.getID() == 0) {
				return;
			}
			// Both OID and item key must match for the walk to stop at the requested root.
			if (item.getID() == itemData.getOID() && item.getItemKey().equals(itemData.getItemKey())) {
				return;
			}

			long parentId = item.getParentID();
			parentItem = context.getVE().getDictCache().getItem(itemKey, parentId);

			if (parentItem == null) {
				return;
			}

			String parentKey = parentItem.toString();
			JSONObject jsonItem = keyToJsonItemMap.get(parentKey);

			if (jsonItem == null) {
				jsonItem = parentItem.toBaseItem().toJSON();
				jsonItem.put("items", new JSONArray());
				jsonItem.put("disableSelect", true);
				keyToJsonItemMap.put(parentKey, jsonItem);
			}

			JSONArray array = jsonItem.getJSONArray("items");

			// The walk keeps climbing even when the child is already linked; this oid check only
			// stops it being added twice to the same parent.
			boolean exist = false;
			for (int i = 0; i < array.length(); i++) {
				if (array.getJSONObject(i).getLong("oid") == item.getID()) {
					exist = true;
					break;
				}
			}

			if (!exist) {
				// For the starting entry this object was put in by doCmd; for an ancestor it was
				// put in on the previous pass of this loop.
				JSONObject value = keyToJsonItemMap.get(item.toString());
				array.put(value);
			}

			item = parentItem;
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Rights are ignored only when properties for formKey and fieldKey are found and say so;
		// with no properties they apply.
		boolean ignoreRights = false;
		MetaDictProperties p = MetaUtil.getDictProperties(context.getVE().getMetaFactory(), this.formKey, this.fieldKey);
		if (p != null) {
			ignoreRights = p.isIgnoreRights();
		}
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(context.getVE(), itemKey);
		List<Item> allItems = dictIO.getAllItems(context, itemKey, itemFilter, stateMask, ignoreRights);

		Map<String, JSONObject> keyToJsonItemMap = new HashMap<>();
		for (final Item item : allItems) {
			JSONObject jsonItem = keyToJsonItemMap.get(item.toString());
			// An entry may already be present as a connecting ancestor of an earlier match; it
			// then keeps its children and only becomes selectable.
			if (jsonItem == null) {
				jsonItem = item.toBaseItem().toJSON();
				jsonItem.put("items", new JSONArray());
				jsonItem.put("disableSelect", false);
				keyToJsonItemMap.put(item.toString(), jsonItem);
			} else {
				jsonItem.put("disableSelect", false);
			}

			getTreePath(context, item, keyToJsonItemMap);
		}

		// Example: match A (oid 5) under 3, under root 1: entry 3 is created with disableSelect
		// true holding [A], then 1 holding [3], and the walk stops at 1, so [3 with items [A]] is
		// returned. The root is found only when itemData.toString() equals the Item.toString()
		// key; otherwise an empty array is returned.
		JSONObject rootObject = keyToJsonItemMap.get(itemData.toString());
		if (rootObject == null) {
			return new JSONArray();
		}

		return rootObject.getJSONArray("items");
	}
}
