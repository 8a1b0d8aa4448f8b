/*
 * Moves the columns bound by selected grid cells to a new table when the cells' table key changes,
 * or clears their column keys when there is no table to move to. doCmd reads the cells and their
 * old table keys by the same index. When the new table key is empty or the data source refers to
 * another object, it only blanks each binding's column key; otherwise it moves each cell's column
 * from its old table to the new one in both the meta and the cache data object. addedColumnKeys
 * and the two kept maps record what the new table gained or already had, and undoCmd uses them to
 * put each column back.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.PropertyCluster;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyFixCellTableKeyCmd implements ICmd {
	
	private IPropertyTable propertyTable = null;
	private MetaForm metaForm = null;
	/**
	 * An empty key means no target table; doCmd then only clears column keys.
	 */
	private String newTableKey = "";
	private List<IPropertyObject> propertyObjects = null;
	/**
	 * The cells' table keys before the change, read by toString at each cell's index.
	 */
	private ArrayList<Object> oldTableKeys = null;
	/**
	 * Filled only in the clearing path.
	 */
	private ArrayList<String> oldColumnKeys = null;
	/**
	 * Column keys doCmd put into the new table because it lacked them; only these are removed from
	 * it on undo.
	 */
	private ArrayList<String> addedColumnKeys = new ArrayList<String>();
	/**
	 * Old-table columns removed by doCmd whose key the new table already had, kept so undo
	 * restores this column object rather than the new table's own.
	 */
	private HashMap<String, MetaColumn> keptMetaColumns = new HashMap<String, MetaColumn>();
	private HashMap<String, CacheColumn> keptCacheColumns = new HashMap<String, CacheColumn>();
	
	public ModifyFixCellTableKeyCmd(IPropertyTable propertyTable, MetaForm metaForm, String newTableKey, List<IPropertyObject> propertyObjects, ArrayList<Object> oldTableKeys) {
		this.propertyTable = propertyTable;
		this.newTableKey = newTableKey;
		this.propertyObjects = propertyObjects;
		this.oldTableKeys = oldTableKeys;
		this.oldColumnKeys = new ArrayList<String>();
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		MetaDataSource metaDataSource = this.metaForm.getDataSource(); 
		CacheForm cacheObj = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataSource cacheDataSource = cacheObj.getDataSource();
		// Returns false before any change when the form lacks a data source in either model.
		if(metaDataSource == null || cacheDataSource == null) return false;
		// A data source with a ref object key also takes the clearing path, so no columns move
		// between tables then.
		if(this.newTableKey.isEmpty() || !metaDataSource.getRefObjectKey().isEmpty()){
			for(int i = 0; i < this.propertyObjects.size(); i++){
				MetaGridCell metaGridCell = (MetaGridCell)((PropDesignGridCell2)this.propertyObjects.get(i)).getMetaObject();
				MetaDataBinding metaDataBinding = metaGridCell.getDataBinding();
				if(metaDataBinding == null){
					this.oldColumnKeys.add(null);
					continue;
				}
				// Added for every cell, with null for a cell without a binding, so that undo can
				// read it by cell index.
				this.oldColumnKeys.add(metaGridCell.getColumnKey());				
				metaDataBinding.setColumnKey("");
			}
			//刷新单元格字段属性
			PropertyCluster cluster = this.propertyTable.getPropertyCluster("GridCellColumnKey");
			if(cluster != null)
				cluster.calcAllSame();
			return true;
		}
		CacheDataObject cacheDataObject = cacheDataSource.getDataObject(); 
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		// Missing data objects or a missing new table return false before any cell is changed.
		if(metaDataObject == null || cacheDataObject == null) return false;
		MetaTable newMetaTable = metaDataObject.getTable(this.newTableKey);
		CacheTable newCacheTable = cacheDataObject.getBy(this.newTableKey);
		if(newMetaTable == null || newCacheTable == null) return false;
		for(int i = 0; i < this.propertyObjects.size(); i++){
			MetaGridCell metaGridCell = (MetaGridCell)((PropDesignGridCell2)this.propertyObjects.get(i)).getMetaObject();
			// A cell whose old table is missing in either model, or whose column key is empty, is
			// skipped and its columns stay where they are.
			MetaTable oldMetaTable = metaDataObject.getMetaTable(this.oldTableKeys.get(i).toString());
			CacheTable oldCacheTable = cacheDataObject.getBy(this.oldTableKeys.get(i).toString());
			if(oldMetaTable == null || oldCacheTable == null) continue;
			String columnKey = metaGridCell.getColumnKey();
			if(columnKey.isEmpty()) continue; //不自动添加
			//同步字段
			MetaColumn metaColumn = oldMetaTable.get(columnKey);
			// A column the new table already has is not duplicated, but it is still removed from
			// the old table; it is kept so that undo puts that column back.
			if(!newMetaTable.containsKey(columnKey)){
				// Example: a cell bound to Amt moves from Head to Dtl; if Dtl has no Amt, Head's
				// meta column object is added to Dtl and Amt is recorded, otherwise Head's column
				// is kept; either way Amt then leaves Head.
				newMetaTable.add(metaColumn);
				this.addedColumnKeys.add(columnKey);
			} else if(metaColumn != null && !this.addedColumnKeys.contains(columnKey)) {
				this.keptMetaColumns.put(columnKey, metaColumn);
			}
			oldMetaTable.remove(columnKey);
			CacheColumn cacheColumn = oldCacheTable.getBy(columnKey);
			if(!newCacheTable.containsKey(columnKey)){
				newCacheTable.add(cacheColumn);
			} else if(cacheColumn != null && !this.addedColumnKeys.contains(columnKey)) {
				this.keptCacheColumns.put(columnKey, cacheColumn);
			}
			// The cache column is removed by the object found, while the meta table is cleared by
			// key.
			oldCacheTable.remove(cacheColumn);
		}
		//刷新单元格字段属性
		PropertyCluster cluster = this.propertyTable.getPropertyCluster("GridCellColumnKey");
		if(cluster != null)
			cluster.calcAllSame();
		return true;
	}

	@Override
	public void undoCmd() {
		MetaDataSource metaDataSource = this.metaForm.getDataSource(); 
		// Repeats doCmd's test on the current data source, so undo takes the same path only if its
		// ref object key is unchanged since.
		if(this.newTableKey.isEmpty() || !metaDataSource.getRefObjectKey().isEmpty()){
			for(int i = 0; i < this.propertyObjects.size(); i++){
				MetaGridCell metaGridCell = (MetaGridCell)((PropDesignGridCell2)this.propertyObjects.get(i)).getMetaObject();
				MetaDataBinding metaDataBinding = metaGridCell.getDataBinding();
				if(metaDataBinding == null) continue;
				// Entries come from doCmd by index; a cell without a binding got null there and is
				// skipped here.
				metaDataBinding.setColumnKey(this.oldColumnKeys.get(i));				
			}
			return;
		}
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		MetaTable newMetaTable = metaDataObject.getMetaTable(this.newTableKey);
		CacheForm cacheObj = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataObject cacheDataObject = cacheObj.getDataSource().getDataObject();
		CacheTable newCacheTable = cacheDataObject.getBy(this.newTableKey);
		for(int i = 0; i < this.propertyObjects.size(); i++){
			MetaGridCell metaGridCell = (MetaGridCell)((PropDesignGridCell2)this.propertyObjects.get(i)).getMetaObject();
			MetaTable oldMetaTable = metaDataObject.getMetaTable(this.oldTableKeys.get(i).toString());
			CacheTable oldCacheTable = cacheDataObject.getBy(this.oldTableKeys.get(i).toString());
			if(oldMetaTable == null || oldCacheTable == null) continue;
			String columnKey = metaGridCell.getColumnKey();
			if(columnKey.isEmpty()) continue; //不自动添加
			//同步字段
			MetaColumn metaColumn = this.keptMetaColumns.containsKey(columnKey) ? this.keptMetaColumns.get(columnKey) : newMetaTable.get(columnKey);
			if(!oldMetaTable.containsKey(columnKey)){
				oldMetaTable.add(metaColumn);
			}
			//把表里的字段去掉
			if(this.addedColumnKeys.contains(columnKey))
				newMetaTable.remove(columnKey);
			// Cache columns follow the same rule, taken from keptCacheColumns or the new cache
			// table.
			CacheColumn cacheColumn = this.keptCacheColumns.containsKey(columnKey) ? this.keptCacheColumns.get(columnKey) : newCacheTable.getBy(columnKey);
			if(!oldCacheTable.containsKey(columnKey)){
				oldCacheTable.add(cacheColumn);
			}
			//缓存去掉字段
			if(this.addedColumnKeys.contains(columnKey))
				newCacheTable.remove(cacheColumn);
		}
	}
}
