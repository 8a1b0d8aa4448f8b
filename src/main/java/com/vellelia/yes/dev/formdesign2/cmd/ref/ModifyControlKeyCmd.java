/*
 * Keeps a data-bound control's column in step when the control's key is renamed, and reverses that
 * on undo. doCmd walks the selected objects together with oldValues by the same index. For a
 * component taking its first key, whose column key equaled its old key, it points the binding at
 * the new key and then renames, drops or keeps the column in both the designer cache table and the
 * form's meta table. Removed columns go into columnMap and the column key seen goes into
 * oldColumKeys; undoCmd reads both by index, so it has to run after doCmd on the same lists.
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
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyControlKeyCmd implements ICmd {
	
	/**
	 * Read through toString; doCmd syncs a control only when the control's key already equals this
	 * value.
	 */
	private Object newKey = "";
	private MetaForm metaForm = null;
	/**
	 * Each control's key before the change, read at the same index as propertyObjects, so the list
	 * needs at least as many non-null entries.
	 */
	private ArrayList<Object> oldValues = null;
	private List<IPropertyObject> propertyObjects = null;
	/**
	 * One entry is added per object, null when the object does not reach the table lookup, so its
	 * indexes follow propertyObjects.
	 */
	private ArrayList<String> oldColumKeys = null;
	/**
	 * Meta columns taken out of both tables by doCmd, stored under their old column key so undoCmd
	 * can add them back.
	 */
	private HashMap<String,MetaColumn> columnMap = null;
	private boolean modify = false;
	/**
	 * Its "ColumnKey" cluster is recomputed with calcAllSame after each component is handled.
	 */
	private IPropertyTable propertyTable = null;
	
	public ModifyControlKeyCmd(IPropertyTable propertyTable, MetaForm metaForm, Object newKey, ArrayList<Object> oldValues, List<IPropertyObject> propertyObjects){
		this.newKey = newKey;
		this.oldValues = oldValues;
		this.propertyObjects = propertyObjects;
		this.oldColumKeys = new ArrayList<String>();
		this.columnMap = new HashMap<String,MetaColumn>();
		this.propertyTable = propertyTable;
		this.metaForm = metaForm;
	}
	

	@Override
	public boolean doCmd() {
		// The cache entry is found by the form key; when either data source or data object is
		// missing, false is returned before any object is touched or any oldColumKeys entry is
		// added.
		CacheForm cacheObj = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataSource cacheDataSource = cacheObj.getDataSource();
		MetaDataSource metaDataSource = this.metaForm.getDataSource(); 
		if(cacheDataSource == null || metaDataSource == null) return false;
		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if(cacheDataObject ==null || metaDataObject == null) return false;
		// A control whose new key is empty or already in the table marks the result as true and
		// the loop goes on with the remaining objects.
		boolean result = false;
		for (int i=0;i< this.propertyObjects.size();i++){
			IPropertyObject object = this.propertyObjects.get(i); 
			this.oldColumKeys.add(null);
			// Example: "Name" when the control is renamed from Name to Title.
			String oldKey = this.oldValues.get(i).toString();
			if(object instanceof BaseDesignComponent2){
				BaseDesignComponent2 control = (BaseDesignComponent2)object;
				MetaComponent metaComponent = (MetaComponent)control.getMetaObject();
				// Table and column syncing runs only on the first key set that the control took;
				// after that, or when the key was refused, only the binding cluster is refreshed.
				if(control.supportDataBinding() && control.isFirstSetKey() && this.newKey.toString().equals(control.getKey())){
					//自动同步表，字段
					String tableKey = metaComponent.getTableKey(); 
					// Only when both the cache and the meta table exist for the component's table
					// key are columns synced, though the first-key flag is still cleared below.
					CacheTable cacheTable = cacheDataObject.getBy(tableKey);
					MetaTable metaTable = metaDataObject.getTable(tableKey);
					if(cacheTable != null && metaTable != null){
						String  columnKey = metaComponent.getColumnKey();
						this.oldColumKeys.set(i, columnKey);
						// Only a column named like the control follows it: with control Name
						// renamed to Title and column key Name, the binding becomes Title; a
						// column key of Price leaves binding and tables as they are.
						if(oldKey.equals(columnKey)){
							metaComponent.ensureDataBinding().setColumnKey(this.newKey.toString());
							// Looked up by the old key before any table change; its auto-gen flag
							// decides whether the old column may be removed or renamed.
							CacheColumn cacheColumn = cacheTable.getBy(columnKey);
							//如果字段名为空
							if(this.newKey.toString().isEmpty()){
								if(cacheColumn != null && cacheColumn.isAutoGen()){
									MetaColumn metaColumn = metaTable.get(columnKey);
									metaTable.remove(columnKey);
									cacheTable.remove(columnKey);
									this.columnMap.put(columnKey, metaColumn);
								}
								result = true;
								//如果表里已经有的字段，则关联
							}else if(metaTable.containsKey(this.newKey.toString()) && cacheTable.containsKey(this.newKey.toString())){
								if(cacheColumn != null && cacheColumn.isAutoGen()){
									MetaColumn metaColumn = metaTable.get(columnKey);
									metaTable.remove(columnKey);
									cacheTable.remove(columnKey);
									this.columnMap.put(columnKey, metaColumn);
								}
								result = true;
							}else{	//如果表里没有字段，则同步
								if(cacheColumn != null && cacheColumn.isAutoGen()){
									MetaColumn metaColumn = metaTable.get(columnKey);
									metaColumn.setKey(this.newKey.toString());
									metaColumn.setCaption(this.newKey.toString());
									metaTable.remove(columnKey);
									metaTable.add(metaColumn);
									cacheColumn.setKey(metaColumn.getKey());
									cacheColumn.setCaption(metaColumn.getCaption());
									this.modify = true;
								}else{
									// A column not made automatically keeps its name, so the
									// binding set just above goes back to the old column key.
									metaComponent.ensureDataBinding().setColumnKey(columnKey);
								}
							}					
						}
					}
					// Cleared even when no table was found, so later key changes of this control
					// skip the sync until undo sets the flag again.
					control.setFirstSetKey(false);
				}
				PropertyCluster cluster = this.propertyTable.getPropertyCluster("ColumnKey");
				if(cluster != null)
					cluster.calcAllSame();		
			}
		} 
		// Returns true when a control's new key was empty or already in the table.
		return result;
	}

	@Override
	public void undoCmd() {
		// Same lookups and early returns as doCmd; nothing is restored when a data source or data
		// object is missing.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataSource cacheDataSource = cacheForm.getDataSource();
		MetaDataSource metaDataSource = this.metaForm.getDataSource(); 
		if(cacheDataSource == null || metaDataSource == null) return;
		//自动同步表，字段
		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if(cacheDataObject ==null || metaDataObject == null) return;
		for (int i=0;i< this.propertyObjects.size();i++){
			IPropertyObject object = this.propertyObjects.get(i); 
			String oldKey = this.oldValues.get(i).toString();
			if(!(object instanceof BaseDesignComponent2)){
				continue;
			}
			BaseDesignComponent2 control = (BaseDesignComponent2)object;
			MetaComponent metaComponent = (MetaComponent)control.getMetaObject();
			if(!control.supportDataBinding())continue;
			//自动同步表，字段
			String tableKey = metaComponent.getTableKey(); 
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			MetaTable metaTable = metaDataObject.getTable(tableKey);
			if(cacheTable != null && metaTable != null){
				// Unlike doCmd, the first-key flag and current key are not checked; a control
				// doCmd skipped has a null entry here, which never equals oldKey, so only its flag
				// is reset.
				String oldKey2 = this.oldColumKeys.get(i);
				if(oldKey.equals(oldKey2)){
					metaComponent.ensureDataBinding().setColumnKey(oldKey2) ;
					MetaColumn metaColumn = this.columnMap.get(oldKey2);
					if(metaColumn != null){
						CacheColumn cacheColumn = new CacheColumn();
						cacheColumn.setKey(metaColumn.getKey());
						cacheColumn.setCaption(metaColumn.getCaption());
						cacheColumn.setDataType(metaColumn.getDataType());;
						cacheColumn.setCache(metaColumn.getCache());
						cacheColumn.setAutoGen(true);
						if(!metaTable.containsKey(oldKey2))
							metaTable.add(metaColumn);
						if(!cacheTable.containsKey(oldKey2))
							cacheTable.add(cacheColumn);
					}else{
						if(this.modify){
							//把新字段名改回原字段名
							CacheColumn cacheColumn = cacheTable.getBy(this.newKey.toString());
							if(cacheColumn != null && cacheColumn.isAutoGen()){
								MetaColumn metaColumn1 = metaTable.get(this.newKey.toString());
								metaColumn1.setKey(oldKey2);
								metaColumn1.setCaption(oldKey2);
								cacheColumn.setKey(metaColumn1.getKey());
								cacheColumn.setCaption(metaColumn1.getCaption());
								metaTable.remove(this.newKey.toString());
								metaTable.add(metaColumn1);
							}
						}
					}						
				}
			}
			// Set for each data-bound component reached here, so its next key change syncs columns
			// again.
			control.setFirstSetKey(true);
		}
	}

}
