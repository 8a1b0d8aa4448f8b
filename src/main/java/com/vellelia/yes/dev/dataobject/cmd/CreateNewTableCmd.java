/*
 * Undoable command that adds a new table to a data object. It adds the table to both the meta
 * table collection and the cached data object, then shows its editor tab. Undo removes the table
 * by key from both places and takes away the same tab.
 */
package com.vellelia.yes.dev.dataobject.cmd;

import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.dataobject.DataTableTab;
import com.vellelia.yes.dev.dataobject.DataTableTabPane;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class CreateNewTableCmd implements ICmd{

	private MetaTable newMetaTable = null;
	private CacheTable newCacheTable = null;
	private MetaDataObject metaDataObject = null;
	private CacheDataObject cacheDataObject = null;
	
	private DataTableTab tab = null;
	private int tabIndex;
	private DataTableTabPane tabPane = null;
	
	public CreateNewTableCmd(DataTableTabPane tabPane, DataTableTab tab, MetaDataObject metaDataObject,
			CacheDataObject cacheDataObject, MetaTable newMetaTable, CacheTable newCacheTable) {
		this.tabPane = tabPane;
		this.metaDataObject = metaDataObject;
		this.cacheDataObject = cacheDataObject;
		this.newMetaTable = newMetaTable;
		this.newCacheTable = newCacheTable;
		this.tab = tab;
	}

	@Override
	public boolean doCmd() {
		this.metaDataObject.getTableCollection().add(this.newMetaTable);
		this.cacheDataObject.add(this.newCacheTable);
		// Inserts just before the current last tab, so that tab stays at the end. For example,
		// with 3 tabs the new one goes to index 2. The pane must already hold at least one tab.
		this.tabIndex = this.tabPane.getTabs().size() - 1;
		this.tabPane.getTabs().add(this.tabIndex, this.tab);
		tabPane.getSelectionModel().select(tabIndex);
		
		return true;
	}

	@Override
	public void undoCmd() {
		String tableName = this.newMetaTable.getKey();
		
		this.metaDataObject.getTableCollection().remove(tableName);
		this.cacheDataObject.remove(tableName);
		// Selects the tab before the new one before removing it, so selection moves to a neighbour
		// rather than to the removed tab.
		tabPane.getSelectionModel().select(this.tabIndex - 1);
		this.tabPane.getTabs().remove(this.tabIndex);
	}

}
