/*
 * Data source that forwards every call to a host data source except setRoot, which does nothing,
 * so a tree built on it shares the host's root, children and lookups but cannot change the root.
 * setHostDataSource must be called first; until then each forwarding call throws a
 * NullPointerException.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;

public class InnerDictTreeDataSource implements IDictTreeDataSource {

	private IDictTreeDataSource hostDataSource = null;
	
	public InnerDictTreeDataSource() {
		
	}
	
	public void setHostDataSource(IDictTreeDataSource hostDataSource) {
		this.hostDataSource = hostDataSource;
	}
	
	@Override
	public String getItemKey() {
		return hostDataSource.getItemKey();
	}

	@Override
	public ArrayList<DictTreeItem> loadChildren(DictTreeItem parentTreeItem) throws Throwable {
		return hostDataSource.loadChildren(parentTreeItem);
	}

	@Override
	public String getCaption() {
		return hostDataSource.getCaption();
	}

	@Override
	public DictTreeItem getTreeItemByID(ItemData itemData) throws Throwable {
		return hostDataSource.getTreeItemByID(itemData);
	}

	/*
	 * 内部数据源，不允许更改Root
	 */
	@Override
	public void setRoot(ItemData itemData) throws Throwable {

	}

	@Override
	public DictTreeItem expandTo(ItemData itemData) throws Throwable  {
		return hostDataSource.expandTo(itemData);
	}

	@Override
	public DictTreeItem getRootItem() {
		return hostDataSource.getRootItem();
	}
}
