/*
 * Builds a JSON tree of dictionary items for a layered data object: one node per item, with child
 * nodes nested under "items". dealArguments stores the item key, the start item, the filters and a
 * state mask, and doCmd then uses them. doCmd loads the layers from the deepest up to the first
 * and collects the items in one map keyed by "layerItemKey_parentId". Where the child layer has
 * relation 2, it also loads every ancestor and marks the ancestors that failed the filter as
 * disabled. toJSON starts from the chosen list and recurses down the map, ordering each level by
 * layer.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.MidDictStateMaskUtil;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOFactory;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCompAllItemsCmd extends DefaultServiceCmd {
	public static final String CMD = "GetCompAllItems";
	private String itemKey = null; // 要获取的数据项的标识
	private int formState = -1; // 当前表单状态
	private ItemData itemData = null; // 当前主子数据项
	/**
	 * The default of 7 applies only when no "stateMask" argument is given, and dealArguments
	 * always replaces it with the value MidDictStateMaskUtil derives for the form and field.
	 */
	private int stateMask = 7;
	private List<IItemFilter> itemFilters = null; // 节点过滤器
	/**
	 * formKey and fieldKey together decide whether doCmd ignores rights, and they also shape the
	 * final state mask.
	 */
	private String formKey;
	private String fieldKey = null; // 字段

	public GetCompAllItemsCmd() {
		super();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.itemKey = (String) args.get("itemKey");
		this.formState = TypeConvertor.toInteger(args.get("formState"));
		this.itemData = ItemDataUtil.getItemData(args.get("itemData"));
		// 构建过滤器
		itemFilters = new ArrayList<IItemFilter>();

		// 兼容filter
		Object filter = args.get("filter");
		// A filter object is used as it is; any other non-null value is parsed as JSON text into a
		// single BaseItemFilter.
		if (filter instanceof BaseItemFilter) {
			itemFilters.add((BaseItemFilter) filter);
		} else if (filter != null) {
			String json = TypeConvertor.toString(filter);
			IItemFilter itemFilter = new BaseItemFilter();
			itemFilter.fromJSON(new JSONObject(json));
			itemFilters.add(itemFilter);
		}

		// filters
		Object filtersObj = args.get("filters");
		// A List value replaces the list built from "filter", which drops that filter, while a
		// JSON array string appends its filters to that list.
		if (filtersObj instanceof List) {
			this.itemFilters = (List<IItemFilter>) filtersObj;
		} else if (filtersObj != null) {
			String json = TypeConvertor.toString(filtersObj);
			JSONArray array = new JSONArray(json);
			IItemFilter itemFilter;
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				itemFilter = new BaseItemFilter();
				itemFilter.fromJSON(obj);
				itemFilters.add(itemFilter);
			}
		}

		// 动态获取状态
		this.stateMask = args.get("stateMask") == null ? 7
				: TypeConvertor.toInteger(args.get("stateMask"));
		formKey = args.get("formKey") == null ? null : TypeConvertor.toString(args.get("formKey"));
		this.fieldKey = args.get("fieldKey") == null ? null : TypeConvertor.toString(args.get("fieldKey"));
		// The raw mask, which defaults to 7, is refined for this form and field, so the mask in
		// force can differ from the argument.
		this.stateMask = MidDictStateMaskUtil.getStateMask(context, this.stateMask, formKey, fieldKey);
	}

	/*
	 * 获取指定数据项的过滤器：优先返回itemKey匹配的过滤器，
	 * 否则返回第一个未设置itemKey的过滤器，都不存在时返回null
	 */
	private IItemFilter getItemFilter(String itemKey) {
		IItemFilter autoFilter = null;
		if (itemFilters != null && !itemFilters.isEmpty()) {
			for (IItemFilter filter : itemFilters) {
				String _itemKey = filter.getItemKey();

				// filter.itemKey 没有设置
				if (_itemKey == null || _itemKey.isEmpty()) {
					// Only the first filter without a key is kept, and the loop goes on, so a
					// later filter whose key matches exactly still takes priority.
					if (autoFilter == null)
						autoFilter = filter;

					continue;
				}

				if (_itemKey.equals(itemKey))
					return filter;

			}
		}
		return autoFilter;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		final boolean ignoreRights = DictCacheUtil.isIgnoreRights(context.getVE(), this.formKey, this.fieldKey);

		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(this.itemKey);
		// The layer count is the number of relation entries, and index 0 is the top layer.
		int layer = metaDataObject.getRelation().size();

		Map<String, List<Item>> itemMap = new HashMap<>();
		MetaLayer preMetaLayer = null;
		List<Item> preItems = null;
		List<String> disabledNodes = new ArrayList<String>();
		// 构建方式：从最后一层开始加载，先加载子层，再加载父层
		for (int i = layer - 1; i >= 0; i--) {
			MetaLayer metaLayer = (MetaLayer) (Object) metaDataObject.getRelation().get(i);
			String layerItemKey = metaLayer.getItemKey();
			IItemFilter itemFilter = getItemFilter(layerItemKey);

			// The items returned for this layer become preItems for the next iteration, which
			// handles the parent layer.
			preItems = getLayerItems(context, layerItemKey, preMetaLayer, metaLayer, preItems, itemFilter, ignoreRights,
					itemMap, disabledNodes);
			preMetaLayer = metaLayer;
		}

		// itemData为null时，取第一层根节点下的数据项
		String itemDataKey = "";
		if (this.itemData != null) {
			itemDataKey = this.itemData.toString();
		} else {
			if (layer > 0) {
				MetaLayer metaLayer = (MetaLayer) (Object) metaDataObject.getRelation().get(0);
				String layerItemKey = metaLayer.getItemKey();
				// With no start item, the tree starts from the top layer's items whose parent ID
				// is 0; for example, a top layer key of "Dept" gives the key "Dept_0".
				itemDataKey = layerItemKey + "_" + 0;
			}
		}
		List<Item> items = itemMap.get(itemDataKey);

		// An empty JSONArray is returned here, because toJSON would return null for an empty list.
		if (items == null || items.isEmpty()) {
			return new JSONArray();
		}

		return toJSON(context, metaDataObject, items, itemMap, disabledNodes);
	}

	/**
	 * Items are equal here when their toString() values match; a null or empty list never contains
	 * anything.
	 */
	private boolean exists(List<Item> items, Item toCheck) {
		String str = "";
		if (items == null || items.isEmpty())
			return false;
		for (Item item : items) {
			str = item.toString();
			if (str.equals(toCheck.toString()))
				return true;
		}
		return false;
	}

	private List<Item> getLayerItems(DefaultContext context, final String layerItemKey, MetaLayer preMetaLayer,
			MetaLayer metaLayer, List<Item> preItems, IItemFilter itemFilter, boolean ignoreRights,
			Map<String, List<Item>> itemsMap, List<String> disabledItemKeys) throws Throwable {
		String itemKey = metaLayer.getItemKey();
		IDictIO dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), itemKey);
		// All items of the layer are loaded through the filter, the state mask and the rights
		// flag; only these items count as enabled later.
		List<Item> allItems = dictIO.getAllItems(context, itemKey, itemFilter, stateMask, ignoreRights);
		List<Item> layerItems = new ArrayList<Item>();

		List<Long> itemIDs = new ArrayList<Long>();
		if (allItems != null) {
			for (Item allItem : allItems) {
				// Each item is grouped under "itemKey_parentId", and its parent ID is queued,
				// without repeats, for the ancestor load.
				long parentId = allItem.getParentID();
				if (!itemIDs.contains(parentId))
					itemIDs.add(parentId);

				String key = itemKey + "_" + parentId;
				List<Item> childItems = itemsMap.get(key);
				if (childItems == null) {
					childItems = new ArrayList<Item>();
					itemsMap.put(key, childItems);
				}

				if (!exists(childItems, allItem))
					childItems.add(allItem);
			}
		}

		if (metaLayer.getRelation() == 1) {
			throw new RuntimeException("暂未实现");
		} else {

			// The first iteration handles the deepest layer, which has no child layer, so its
			// loaded items are returned unchanged.
			if (preMetaLayer == null) {// 如果为第一层
				layerItems = allItems;
			} else {
				// When the child layer does not have relation 2, layerItems stays as the empty
				// list created above.
				if (preMetaLayer.getRelation() == 2) {
					// 获取所有数据项,建立关系
					String relateCol = preMetaLayer.getColumnKey();
					if (preItems != null) {
						for (Item preItem : preItems) {
							// The child's relateCol value holds the OID of its parent in this
							// layer, so the child is filed under this layer's key and that OID.
							Object parentId = preItem.getValue(relateCol);
							long parentOID = TypeConvertor.toLong(parentId);

							String key = itemKey + "_" + parentOID;
							List<Item> childItems = itemsMap.get(key);
							if (childItems == null) {
								childItems = new ArrayList<Item>();
								itemsMap.put(key, childItems);
							}

							if (!exists(childItems, preItem))
								childItems.add(preItem);

							if (!itemIDs.contains(parentOID))
								itemIDs.add(parentOID);
						}
					}
					// getAllParent loads the queued IDs plus every ancestor above them and adds
					// those IDs to itemIDs as it goes.
					layerItems = getAllParent(context, dictIO, itemKey, itemIDs, itemsMap);

					// Any loaded item missing from the filtered allItems is only present as an
					// ancestor, so its key is recorded to make it unselectable.
					if (layerItems != null && itemFilter != null) {
						layerItems.stream().forEach(a -> {
							boolean exists = false;
							if (allItems != null) {
								for (Item i : allItems) {
									if (i != null && i.equals(a)) {
										exists = true;
										break;
									}
								}
							}
							if (!exists) {
								disabledItemKeys.add(a.toString());
							}
						});
					}
				}
			}
		}
		return layerItems;
	}

	/**
	 * 构建指定数据项的所有上级节点（父节点）
	 * 
	 * @param oids
	 *            当前节点编号集合
	 */
	private List<Item> getAllParent(DefaultContext context, IDictIO dictIO, String itemKey, List<Long> oids,
			Map<String, List<Item>> itemsMap) throws Throwable {
		List<Item> items = dictIO.loadItems(context, itemKey, oids);
		if (items != null) {
			List<Long> parentIds = new ArrayList<Long>();
			for (Item item : items) {
				// Adding each loaded ID to the caller's list lets the check below skip parents
				// that are already loaded.
				oids.add(item.getID());

				// 保存到映射表
				long parentId = item.getParentID();
				String key = itemKey + "_" + parentId;
				List<Item> childItems = itemsMap.get(key);
				if (childItems == null)
					childItems = new ArrayList<>();
				if (!exists(childItems, item))
					childItems.add(item);
				itemsMap.put(key, childItems);

				// A parent ID of 0 or less ends the climb, and an ID already queued or loaded is
				// not fetched again.
				if (parentId > 0 && !parentIds.contains(parentId) && !oids.contains(parentId))
					parentIds.add(parentId);
			}

			// 递归，继续读取上级
			if (!parentIds.isEmpty()) {
				// The recursion continues until a level yields no new parent IDs, and its items
				// are merged in without duplicates.
				List<Item> items2 = getAllParent(context, dictIO, itemKey, parentIds, itemsMap);
				if (items2 != null && !items2.isEmpty()) {
					for (Item item : items2) {
						if (!exists(items, item))
							items.add(item);
					}
				}
			}
		}
		return items;
	}

	private JSONArray toJSON(DefaultContext context, MetaDataObject metadata, List<Item> items,
			Map<String, List<Item>> itemsMap, List<String> disabledItemKeys) throws Throwable {
		int layer = metadata.getRelation().size();
		JSONArray returnValue = null;
		// An empty or null list gives null rather than an empty array, and the caller skips null
		// children.
		if (items != null && !items.isEmpty()) {
			returnValue = new JSONArray();
			Iterator<Item> iter = sort(context, metadata, items).iterator();
			Item item;
			String key;
			JSONObject node;
			String itemKey;
			int index;
			List<Item> subItems;
			JSONArray subNodes;
			while (iter.hasNext()) {
				item = iter.next();
				key = item.toString();
				itemKey = item.getItemKey();
				node = item.toBaseItem().toJSON();
				if (disabledItemKeys != null && disabledItemKeys.contains(key)) {
					node.put("disableSelect", true);
				} else {
					node.put("disableSelect", false);
				}
				// Only items above the last layer can have children; with three layers, indexes 0
				// and 1 are branch nodes and index 2 is a leaf.
				index = metadata.getRelation().indexOf(itemKey);
				// 非叶节点设置节点类型，并读取子节点
				if (index < (layer - 1)) {
					node.put("NodeType", 1);
					// 获取子项集合
					subItems = itemsMap.get(key);
					// 递归生成子项，并将子项集合写进父项的JSON对象中
					if (subItems != null && !subItems.isEmpty()) {
						subNodes = toJSON(context, metadata, subItems, itemsMap, disabledItemKeys);
						if (subNodes != null && !subNodes.isEmpty())
							node.put("items", subNodes);
					}
				}
				// 节点写入数组
				returnValue.put(node);
			}
		}
		return returnValue;
	}

	/**
	 * items按层级顺序排序
	 */
	private List<Item> sort(DefaultContext context, MetaDataObject metadata, List<Item> items) {
		// Items are grouped in layer order, duplicates are dropped, and each group is sorted by
		// the dictionary cache; an item whose key matches no layer is left out.
		int size = metadata.getRelation().size();
		List<Item> sortItems = new ArrayList<Item>();
		for (int i = 0; i < size; i++) {
			List<Item> childItems = new ArrayList<Item>();
			String itemKey = ((MetaLayer) (Object) metadata.getRelation().get(i)).getItemKey();
			for (Item item : items) {
				if (item.getItemKey().equals(itemKey) && !exists(childItems, item))
					childItems.add(item);
			}
			if (!childItems.isEmpty()) {
				context.getVE().getDictCache().sortDictItem(itemKey, childItems);
				sortItems.addAll(childItems);
			}
			// The loop stops early once every input item has been placed.
			if (sortItems.size() == items.size())
				break;
		}
		return sortItems;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetCompAllItemsCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
