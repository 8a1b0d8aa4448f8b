/*
 * Implements the tree data-source interface by handing each query to a host source, so the host's
 * root, child loading, lookup and expandTo behavior can be used through this object. setRoot is
 * the one override that does not forward.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;

public class InnerDictTreeDataSource implements IDictTreeDataSource {
	
	//主数据源
	private IDictTreeDataSource hostDataSource = null;
	
	public InnerDictTreeDataSource() {}

	/**
	 * Must be called before any other method, since the field starts null and every forwarding
	 * override dereferences it.
	 */
	public void setHostDataSource(IDictTreeDataSource hostDataSource) {
		this.hostDataSource = hostDataSource;
	}

	@Override
	public String getItemKey() {
		return this.hostDataSource.getItemKey();
	}

	@Override
	public ArrayList<DictTreeItem> loadChildren(DictTreeItem inItem) throws Throwable{
		return hostDataSource.loadChildren(inItem);
	}

	@Override
	public String getCaption() {
		return this.hostDataSource.getCaption();
	}

	@Override
	public DictTreeItem getTreeItemByID(ItemData itemData) throws Throwable {
		return hostDataSource.getTreeItemByID(itemData);
	}

	@Override
	public DictTreeItem getRootItem() {
		return hostDataSource.getRootItem();
	}

	@Override
	public void setRoot(ItemData itemData) throws Throwable {		
	}

	@Override
	public DictTreeItem expandTo(ItemData itemData) throws Throwable {
		return hostDataSource.expandTo(itemData);
	}

}
