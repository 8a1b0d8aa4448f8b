/*
 * Supplies a DictTree with its nodes: the root item, children of a parent loaded on demand, and
 * lookup of or expansion to the node for an ItemData; lookups, loading and setRoot may throw.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;

public interface IDictTreeDataSource {
	public abstract String getItemKey();
	public abstract String getCaption();
	public abstract DictTreeItem getTreeItemByID(ItemData itemData) throws Throwable;
	public abstract DictTreeItem expandTo(ItemData itemData) throws Throwable;
	public abstract ArrayList<DictTreeItem> loadChildren(DictTreeItem parentTreeItem) throws Throwable;
	public abstract void setRoot(ItemData itemData) throws Throwable;
	public abstract DictTreeItem getRootItem();
}
