/*
 * Holds one node of a lazily loaded dictionary tree: the wrapped item data, a property map, its
 * child list and a parent link. Each add or remove of a child is reported to the injected
 * callback, so setCallback must be called before addChild, clear or removeChild, which use it
 * without a null check. toJSON turns a node into the flat object a client receives, linking it to
 * its parent by key.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dictview;

import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DictViewItem implements IDictViewItem {
	private ItemData itemData = null;
	/**
	 * Seeded with itemKey and OID by the constructor; toJSON copies every entry except NodeType
	 * and Enable.
	 */
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	private List<DictViewItem> childs = null;
	private DictViewItem parent = null;
	private ICallback callback = null;
	private boolean isLoaded = false; // 该节点是否加载
	private boolean isExpandNode = false; // 该节点是否可展开
	private int enable = 0;

	public DictViewItem(ItemData itemData) {
		super();
		this.properties.put("itemKey", itemData.getItemKey());
		this.properties.put("OID", itemData.getOID());
		this.itemData = itemData;
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public List<DictViewItem> getChildren() {
		// Created on first access, so callers never see a null child list.
		if (this.childs == null) {
			this.childs = new ArrayList<DictViewItem>();
		}
		return this.childs;
	}

	private int layerLevel = 1; // 层级

	public int getLayerLevel() {
		return layerLevel;
	}

	public void setLayerLevel(int level) {
		this.layerLevel = level;
	}

	/**
	 * Depends only on the expand flag, not on whether children have been loaded or exist.
	 */
	public boolean isLeaf() {
		return !isExpandNode;
	}

	public void setLoaded(boolean b) {
		this.isLoaded = b;
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}

	public void addChild(DictViewItem child) {
		this.getChildren().add(child);
		child.setParentDictViewItem(this);
		this.callback.call(child, true, false);
	}

	public void addChild(int index, DictViewItem child) {
		this.getChildren().add(index, child);
		child.setParentDictViewItem(this);
		this.callback.call(child, true, false);
	}

	public void clear() {
		// Empties the subtree depth-first: loaded expandable children are cleared first so their
		// descendants are also reported as removed, and the iterator's own remove avoids a
		// concurrent modification error; afterwards the node counts as unloaded so its children
		// can be fetched again.
		Iterator<DictViewItem> it = this.getChildren().iterator();
		DictViewItem child = null;
		while (it.hasNext()) {
			child = it.next();
			if (child.isLoaded && child.isExpandNode()) {
				child.clear();
			}
			this.callback.call(child, false, true);
			it.remove();
		}
		this.isLoaded = false;
	}

	public void putPropValue(String key, Object value) {
		this.properties.put(key, value);
	}

	public Object getPropValue(String key) {
		return this.properties.get(key);
	}

	public void setExpandNode(boolean expandNode) {
		this.isExpandNode = expandNode;
	}

	public boolean isExpandNode() {
		return isExpandNode;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getEnable() {
		return this.enable;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setParentDictViewItem(IDictViewItem parent) {
		this.parent = (DictViewItem) parent;
	}

	public IDictViewItem getParentDictViewItem() {
		return this.parent;
	}

	public int indexOf(IDictViewItem child) {
		return this.getChildren().indexOf(child);
	}

	public IDictViewItem getChildAt(int index) {
		// An out-of-range index yields null instead of throwing.
		if (index >= 0 && index < this.getChildren().size()) {
			return this.getChildren().get(index);
		} else {
			return null;
		}
	}

	public String getKey() {
		return this.getItemData().toString(); // 节点唯一主键
	}

	public void removeChild(DictViewItem dictViewItem) {
		// Clearing first reports every descendant as removed before the node itself.
		dictViewItem.clear(); // 把子节点中的所有对象删除
		this.getChildren().remove(dictViewItem);
		this.callback.call(dictViewItem, false, true);
	}

	public void sort(Comparator<DictViewItem> comparator) {
		this.getChildren().sort(comparator);
	}

	public int getChildrenCount() {
		return this.getChildren().size();
	}

	/**
	 * 返回当前节点json格式的数据
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		obj.put("id", this.getKey()); // 主键
		obj.put("NodeType", this.isExpandNode ? 1 : 0); // 是否存在子节点（父节点）
		obj.put("Enable", this.enable); // 是否可用
		if (this.parent != null) {
			obj.put("pid", this.parent.getKey());
		}
		// Property values are written after the computed fields, and the two computed keys are
		// skipped so they keep the flag-based values.
		for (String sKey : this.properties.keySet()) {
			if (sKey.equals("NodeType") || sKey.equals("Enable")) {
				continue;
			}
			obj.put(sKey, this.properties.get(sKey));
		}
		return obj;
	}

	public String[] getTreePath() {
		return null;
	}
}
