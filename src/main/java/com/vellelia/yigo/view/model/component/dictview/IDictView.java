/*
 * Contract for a form component that shows a dictionary as a tree. Columns are added by key and
 * caption. Items are found by key or by path, and are selected, expanded, refreshed or removed. A
 * dict filter, a fuzzy search text, an item key, a state mask and a total row count shape what
 * showData displays.
 */
package com.vellelia.yigo.view.model.component.dictview;

import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;
import java.util.Map;

/**
 * A dict view: a dictionary shown as a tree in a form.
 */
public interface IDictView extends IComponent {
	public void addColumn(String key, String caption);
	public void addNodeByItem(IDictViewItem parentItem, Item node) throws Throwable;
	public void clearSelection();
	public void expandNode(IDictViewItem root);
	public IDictViewItem findDictViewItem(String key);
	/**
	 * Takes a path in the String[] form that IDictViewItem.getTreePath returns. Unlike the
	 * single-key lookup, this one is declared to throw.
	 */
	public IDictViewItem findDictViewItem(String[] path, boolean expandNode) throws Throwable;
	public Map<String, String> getColumns();
	public IDictFilter getDictFilter();
	public String getFuzzyValue();
	public String getItemKey();
	public IDictViewItem getSelectionItem();
	public int getStateMask();
	public String getStringValue();
	public String getTagName();
	public String getText();
	public int getTotalRowCount();
	public int getType();
	public boolean isHiddenFuzzyBar();
	public void refreshNode(IDictViewItem dictViewItem) throws Throwable;
	/**
	 * Removes by key string rather than by item, so the caller does not need to hold the
	 * IDictViewItem.
	 */
	public void removeNode(String nodeKey) throws Throwable;
	public void select(IDictViewItem dictViewItem);
	public void setDictFilter(IDictFilter dictFilter);
	public void setFuzzyValue(String value);
	public void setItemKey(String value);
	public void setStateMask(int stateMask);
	/**
	 * Kept apart from getChildrenCount on the items, so the total can be set independently of the
	 * items loaded.
	 */
	public void setTotalRowCount(int newRowCount);
	public void setType(int t);
	public void showData();
}
