/*
 * Builds a nested JSON tree of the items of one dictionary that lie under a given start node.
 * doCmd fetches the matching items through the dictionary IO, possibly without rights checks. For
 * each item, getTreePath2 climbs the parent chain and records every parent's list of children in
 * an insertion-ordered map keyed by toString. toJSON then walks that map downward from the start
 * node and sorts each level. Items returned by the query are selectable, while ancestors added
 * only to complete a path are marked disableSelect true.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllItems2Cmd extends DefaultServiceCmd {

	private String itemKey = null;
	/**
	 * The start node is both the root of the output tree and the point where upward climbs stop.
	 */
	private ItemData itemData = null;
	private int stateMask = 7;
	private IItemFilter itemFilter = null;
	private String formKey = null;
	private String fieldKey = null;

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAllItems2Cmd();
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

	public void setFilter(IItemFilter filter) {
		this.itemFilter = filter;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.itemKey = (String) arguments.get("itemKey");
		try {
			this.itemData = ItemDataUtil.getItemData(arguments.get("itemData"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		this.stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask"));
		Object filter = arguments.get("filter");

		if (filter instanceof BaseItemFilter) {
			itemFilter = (BaseItemFilter) filter;
		} else if (filter != null) {
			String strFilter = TypeConvertor.toString(filter);
			itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(strFilter));
		}
		this.formKey = arguments.get("formKey") == null ? null : TypeConvertor.toString(arguments.get("formKey"));
		this.fieldKey = arguments.get("fieldKey") == null ? null : TypeConvertor.toString(arguments.get("fieldKey"));
	}

	/**
	 * 递归查询child的所有父级数据；并将处于全路径层次逻辑中的父级，放入map中 
	 * @param context
	 * @param child 子级
	 * @param map 父级到其子级列表的映射
	 * @param all 已查询的父级
	 * @throws Throwable 
	 * 
	 */
	private void getTreePath2(DefaultContext context, Item child, Map<String, List<Item>> map, Map<String, Item> all) throws Throwable {
		if (child == null) {
			return;
		}
		// 根节点则结束
		if (child.getID() == 0) {
			return;
		}
		// oid和itemKey都一样，则查找到了起始参照节点，即顶级节点；不往上查父级；否则就找到更上层的节点；
		if (child.getID() == itemData.getOID().longValue() && child.getItemKey().equals(itemData.getItemKey())) {
			return;
		}

		long parentID = child.getParentID();
		String parentKey = itemKey + "_" + parentID;
		// The all map is checked before the cache, so a parent found by an earlier climb under
		// this key is reused.
		Item parent = all.get(parentKey);
		if (parent == null) {
			parent = context.getVE().getDictCache().getItem(itemKey, parentID);
		}
		// 存在父级，则并全路径的父级放到map中
		if (parent != null) {
			String key = parent.toString();
			List<Item> list = map.get(key);
			// The first time a parent is seen, its child list is created and the parent is
			// remembered in all.
			if (list == null) {
				list = new ArrayList<Item>();
				map.put(key, list);
				all.put(key, parent);
			}
			// Children are compared by ID so each is listed once. For example, if X and Y share
			// parent P, P ends with [X, Y], and P is added to its own parent's list only once
			// although P is climbed from twice.
			boolean exists = false;
			for (Item item : list) {
				if (item.getID() == child.getID()) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				list.add(child);
			}

			// Recursion goes on until the root, the start node or a parent missing from the cache.
			getTreePath2(context, parent, map, all);
		}
	}

	@Override
	public JSONArray doCmd(DefaultContext context) throws Throwable {
		// Whether rights are ignored depends on formKey and fieldKey.
		boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), formKey, fieldKey);
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);
		List<Item> children = dictIO.getAllItems(context, itemKey, itemFilter, stateMask, ignoreRights);
		Map<String, List<Item>> map = new LinkedHashMap<String, List<Item>>();
		List<String> validItems = new ArrayList<>();
		if (children != null) {
			Map<String, Item> all = new HashMap<String, Item>();
			for (Item child : children) {
				// Each queried item gets an empty child list unless it already has one as
				// someone's parent, so leaves still map to a list.
				List<Item> list = map.get(child.toString());
				if (list == null) {
					map.put(child.toString(), new ArrayList<Item>());
				}
				all.put(child.toString(), child);
				// 向上追溯全路径的父级
				this.getTreePath2(context, child, map, all);
				// validItems records the query results; toJSON uses it to tell selectable items
				// from filler ancestors.
				validItems.add(child.toString());
			}
		}

		// 获取与输入指定的从哪个itemData下开始追溯层次
		String rootKey = itemData.toString();
		List<Item> l = map.get(rootKey);
		// 不为空说明起始节点有层次，也说明追溯完全路径包含起始节点，否则返回空数组
		if (l != null && !l.isEmpty()) {
			JSONArray jsonArray = this.toJSON(context, itemKey, l, map, validItems);
			return jsonArray;
		}
		return new JSONArray();
	}

	private JSONArray toJSON(DefaultContext context, String itemKey, List<Item> list, Map<String, List<Item>> map, List<String> valids) throws Throwable {
		// Each level is sorted in place before it is emitted.
		context.getVE().getDictCache().sortDictItem(itemKey, list);
		JSONArray array = new JSONArray();
		// A null list results when a node was never given a map entry, and it produces an empty
		// items array.
		if (list != null) {
			for (Item child : list) {
				String key = child.toString();
				JSONObject json = child.toBaseItem().toJSON();
				// Only items from the original query stay selectable; ancestors added by
				// getTreePath2 are disabled.
				if (valids.contains(key)) {
					json.put("disableSelect", false);
				} else {
					json.put("disableSelect", true);
				}
				List<Item> children = map.get(key);
				// Recursion nests each node's children under "items", and leaves get an empty
				// array.
				JSONArray cJSON = this.toJSON(context, itemKey, children, map, valids);
				json.put("items", cJSON);
				array.put(json);
			}
		}
		return array;
	}

	public String getCmd() {
		return "GetChildrenID2";
	}
}
