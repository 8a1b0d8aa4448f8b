/*
 * Builds and tracks a dictionary tree for a view and reports its changes as deltas. The
 * constructor reads column metadata per dictionary, or per layer of a multi-layer dictionary, and
 * creates a root whose OID is 0; loadChildNode then fetches children from the tree service, wraps
 * them with createNode and attaches them. All nodes share one callback that registers added nodes
 * in a key map and records added and deleted keys, while refreshNode records updated keys; toJSON
 * sends these as arrays and resets them.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dictview;

import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictViewModel {
	private IForm form = null;
	private DictViewItem rootNode = null;
	private MetaDataObject dataObj = null; // 基字典元对象
	/**
	 * Index of every live node by its key, kept in step by the callback; the root is put in
	 * directly.
	 */
	private Map<String, DictViewItem> nodes = new HashMap<String, DictViewItem>();
	private Map<String, String[]> sortMap = new HashMap<String, String[]>(); // 字典itemKey:排序字段
	private Map<String, List<String>> propMap = new HashMap<String, List<String>>(); // 字典itemKey:属性字段
	private boolean enable = false;
	private DictView dictView = null;
	private List<String> newList = new ArrayList<String>();
	private List<String> delList = new ArrayList<String>();
	private List<String> refreshList = new ArrayList<String>();

	public DictViewModel(IForm form, String itemKey) throws Throwable {
		this.form = form;
		List<String> propColumns = new ArrayList<String>();
		String[] sortColumns = null;

		VE ve = form.getVE();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		this.dataObj = dataObj;

		String rootItemKey = dataObj.getKey();
		int type = dataObj.getSecondaryType();
		String firstColKey = null;
		// 4: 多层字典
		if (type == 4) {
			// The first layer's item key names the root, and each layer's select columns go into
			// one shared list, so every layer maps to the same list holding the union of all
			// layers' columns; sort columns stay per layer.
			rootItemKey = dataObj.getRelation().get(0).getItemKey();

			for(MetaLayer layer : dataObj.getRelation()){
				String layerItemKey = layer.getItemKey();
				ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, layerItemKey);
				ItemTableMetaData mainTable = dictMetaDatas.getMainTable();
				for (String colKey : mainTable.getSelectColumnKeys()) {
					if (!propColumns.contains(colKey)) {
						propColumns.add(colKey);
					}
				}
				// Example: "Code,Name desc" becomes ["Code", "Name desc"]; the comparator later
				// splits each part on spaces to find the direction.
				sortColumns = mainTable.getSortColumns().split(",");
				this.sortMap.put(layerItemKey, sortColumns);
				this.propMap.put(layerItemKey, propColumns);
			}
			firstColKey = "";
		} else {
			ItemTableMetaDatas dictMetaDatas = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, rootItemKey);
			ItemTableMetaData mainTable = dictMetaDatas.getMainTable();
			for (String colKey : mainTable.getSelectColumnKeys()) {
				if (!propColumns.contains(colKey)) {
					propColumns.add(colKey);
				}
			}
			sortColumns = mainTable.getSortColumns().split(",");
			this.sortMap.put(rootItemKey, sortColumns);
			this.propMap.put(rootItemKey, propColumns);

			String colKey = null;
			MetaColumn column = null;
			for (int i = 0; i < dataObj.getDisplayColumns().size(); i++) {
				column = dataObj.getDisplayColumns().get(i);
				// The first display column holds the root's caption; display columns are added
				// after the select columns without duplicates.
				if (i == 0) {
					firstColKey = column.getKey();
				}
				colKey = column.getKey();
				if (!propColumns.contains(colKey)) {
					propColumns.add(colKey);
				}
			}
		}

		ItemData root = new ItemData(rootItemKey, 0L);
		this.rootNode = new DictViewItem(root);
		this.rootNode.putPropValue(firstColKey, dataObj.getCaption());
		this.rootNode.setExpandNode(true);
		this.rootNode.setCallback(callBack);
		// Keyed by the same toString value that getKey returns, but added without the callback, so
		// the root never appears in addedNodes.
		this.nodes.put(root.toString(), rootNode);
	}

	public void setDictView(DictView dictView) {
		this.dictView = dictView;
	}

	public String getItemKey() {
		return this.dataObj.getKey();
	}

	public List<DictViewItem> loadChildNode(final DictViewItem parent, IItemFilter filter, int stateMask) throws Throwable {
		ItemData parentItem = parent.getItemData();
		IDictTreeServiceProxy service = DictTreeServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		List<Item> items = service.getChildren(this.getItemKey(), parentItem, filter, stateMask, null, null);
		// Marking it loaded lets a clear from an ancestor descend into the children added below.
		parent.setLoaded(true);

		Item item = null;
		List<DictViewItem> list = new ArrayList<DictViewItem>();
		DictViewItem node = null;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			node = this.createNode(item);
			node.setParentDictViewItem(parent);
			parent.addChild(node);
			list.add(node);
		}
		// Only the parent's child list is sorted; the returned list keeps the order the service
		// gave.
		parent.sort(this.comparator);
		return list;
	}

	public DictViewItem createNode(final Item item) throws Throwable {
		DictViewItem node = new DictViewItem(item.toItemData());
		node.setExpandNode(this.isExpandNode(item));
		// Copies each property column configured for the item's dictionary key; the node gets the
		// shared callback so its own children can be attached later.
		List<String> propColumns = this.propMap.get(item.getItemKey());
		for (String colKey : propColumns) {
			node.putPropValue(colKey, item.getValue(colKey));
		}
		node.setEnable(item.getEnable());
		node.setLayerLevel(this.getLayerLevel(item));
		node.setCallback(this.callBack);
		return node;
	}

	/**
	 * An add registers the node and queues its key in newList; a remove detaches the parent,
	 * queues the key in delList and drops it from the map. A node added then removed before toJSON
	 * is gone from the map, so it is left out of addedNodes but still listed in deletedNodes.
	 */
	private ICallback callBack = new ICallback() {

		@Override
		public void call(DictViewItem dictViewItem, boolean add, boolean remove) {
			if (add) {
				newList.add(dictViewItem.getKey());
				nodes.put(dictViewItem.getKey(), dictViewItem);
			}
			if (remove) {
				dictViewItem.setParentDictViewItem(null);
				delList.add(dictViewItem.getKey());
				nodes.remove(dictViewItem.getKey());
			}
		}
	};

	private boolean isExpandNode(Item item) {
		boolean ret = false;
		// Multi-layer nodes expand unless their item key is the last layer; other nodes expand
		// when their node type is 1.
		if (this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			ret = !this.dataObj.getRelation().isLastLayer(itemKey);
		} else {
			ret = (item.getNodeType() == 1);
		}
		return ret;
	}

	private int getLayerLevel(Item item) {
		int ret = 1;
		// Multi-layer nodes use the position of their item key in the layer relation; all others
		// stay at level 1, like the root.
		if (this.dataObj != null && this.dataObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			ret = this.dataObj.getRelation().indexOf(itemKey);
		}
		return ret;
	}

	public DictViewItem getRoot() {
		return this.rootNode;
	}

	public DictViewItem findDictViewItem(final String key) {
		return this.nodes.get(key);
	}

	public void clear() {
		this.newList.clear();
		this.delList.clear();
		this.refreshList.clear();
	}

	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();

		if (this.newList.size() > 0) {
			JSONArray newArray = new JSONArray();
			DictViewItem node = null;
			for (String nodeKey : newList) {
				node = this.nodes.get(nodeKey);
				if (node != null) {
					newArray.put(node.toJSON());
				}
			}
			if (newArray.length() > 0) {
				jsonObj.put("addedNodes", newArray);
			}
		}

		if (this.delList.size() > 0) {
			JSONArray delArray = new JSONArray();
			for (String nodeKey : delList) {
				delArray.put(nodeKey);
			}
			jsonObj.put("deletedNodes", delArray);
		}

		if (this.refreshList.size() > 0) {
			JSONArray newArray = new JSONArray();
			DictViewItem node = null;
			for (String nodeKey : refreshList) {
				// Keys added or deleted in the same round are skipped, since an added node is
				// already sent with its current data.
				if (!this.newList.contains(nodeKey) && !this.delList.contains(nodeKey)) {
					node = this.nodes.get(nodeKey);
					if (node != null) {
						newArray.put(node.toJSON());
					}
				}
			}
			if (newArray.length() > 0) {
				jsonObj.put("updatedNodes", newArray);
			}
		}

		this.newList.clear();
		this.delList.clear();
		this.refreshList.clear();

		return jsonObj;
	}

	public void refreshNode(DictViewItem node) throws Throwable {
		ItemData itemData = node.getItemData();
		// The root built with OID 0 is left as is and not looked up in the dictionary cache.
		if (itemData.getOID().longValue() == 0L) {
			return;
		}
		Item item = this.form.getVE().getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
		node.setExpandNode(this.isExpandNode(item));
		List<String> propColumns = this.propMap.get(item.getItemKey());
		for (String colKey : propColumns) {
			node.putPropValue(colKey, item.getValue(colKey));
		}
		node.setEnable(item.getEnable());
		node.setLayerLevel(this.getLayerLevel(item));
		// Properties are updated in place and the key stays the same, so the node map needs no
		// change; the parent's children are not re-sorted.
		this.refreshList.add(node.getKey());
	}

	public Comparator<DictViewItem> comparator = new Comparator<DictViewItem>() { // 优先比较层级
		// 次之比较排序字段
		@Override
		public int compare(DictViewItem o1, DictViewItem o2) {
			ItemData itemData1 = o1.getItemData();
			ItemData itemData2 = o2.getItemData();
			if (itemData1.equals(itemData2)) {
				return 0;
			}
			// Items of a lower level come before any of a higher one, whatever their column
			// values.
			int level1 = o1.getLayerLevel();
			int level2 = o2.getLayerLevel();
			if (level1 < level2) {
				return -1;
			} else if (level1 > level2) {
				return 1;
			}
			String sKey1, sKey2;
			boolean desc = false;
			// Sort columns come from the first node's item key; each part's first word is the
			// column and a second word desc reverses it. With "Code,Name desc", equal codes "A01"
			// fall through to names "Apple" and "Banana", whose negative result is reversed, so
			// Banana sorts first.
			String[] sortColumns = DictViewModel.this.sortMap.get(itemData1.getItemKey());
			for (String sortColumn : sortColumns) {
				String[] keys = sortColumn.split(" +");
				sKey1 = TypeConvertor.toString(o1.getPropValue(keys[0]));
				sKey2 = TypeConvertor.toString(o2.getPropValue(keys[0]));

				desc = keys.length > 1 && keys[1].equalsIgnoreCase("desc"); //升降序
				// 按本地语言规则比较
				CollationKey ck1 = Collator.getInstance().getCollationKey(sKey1);
				CollationKey ck2 = Collator.getInstance().getCollationKey(sKey2);
				int result = ck1.compareTo(ck2);
				if (result != 0) {
					return desc ? -result : result;
				}
			}
			// When all sort columns tie, the nodes compare as equal, so the stable sort keeps
			// their existing relative order.
			return 0;
		}
	};
}
