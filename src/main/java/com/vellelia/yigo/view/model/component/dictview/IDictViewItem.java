/*
 * Contract for one node of a dict view tree. It links to its parent and indexed children, holds
 * the ItemData it shows, a layer level and a free-form property map, and carries expand, loaded
 * and enable state.
 */
package com.vellelia.yigo.view.model.component.dictview;

import com.vellelia.yigo.struct.dict.ItemData;

/**
 * An item (row) of a dict view: its dictionary item and its children.
 */
public interface IDictViewItem {
	public void clear();
	public IDictViewItem getChildAt(int index);
	public int getChildrenCount();
	/**
	 * Enable is an int here, unlike the boolean enable of grid cells and columns.
	 */
	public int getEnable();
	public ItemData getItemData();
	public String getKey();
	public int getLayerLevel();
	public IDictViewItem getParentDictViewItem();
	public Object getPropValue(String key);
	public String[] getTreePath();
	public int indexOf(IDictViewItem child);
	public boolean isExpandNode();
	public boolean isLeaf();
	/**
	 * A flag separate from isLeaf and isExpandNode, settable through setLoaded.
	 */
	public boolean isLoaded();
	public void putPropValue(String key, Object value);
	public void setEnable(int enable);
	public void setExpandNode(boolean expandNode);
	public void setLayerLevel(int level);
	public void setLoaded(boolean b);
	public void setParentDictViewItem(IDictViewItem parent);
}
