package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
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
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyControlTableKeyCmd2 implements ICmd {
	
	/**
	 * The selected objects; oldValues runs parallel to it, holding each object's previous table
	 * key as an Object read through toString.
	 */
	private List<IPropertyObject> oldObjects = null;
	private ArrayList<Object> oldValues =null;
	/**
	 * One entry per bound control in visiting order, not one per object, so it is shorter than
	 * oldObjects when some objects are skipped.
	 */
	private ArrayList<String> oldColumnKeys = null;
	private Object newValue = null;
	private MetaForm metaForm = null;
	/**
	 * Meta columns removed by doCmd, keyed by column key; a later control with the same column key
	 * overwrites the earlier entry.
	 */
	private HashMap<String,MetaColumn> columnMap = null;
	private IPropertyTable propertyTable = null;

	
	public ModifyControlTableKeyCmd2(IPropertyTable propertyTable, MetaForm metaForm, Object newValue, List<IPropertyObject> oldObjects,ArrayList<Object> oldValues){
	this.propertyTable = propertyTable;
	this.oldObjects = oldObjects;
	this.oldValues =oldValues;
	this.newValue = newValue;
	this.oldColumnKeys =new ArrayList<String>();
	this.columnMap =new HashMap<String,MetaColumn>();
	this.metaForm = metaForm;
	}
	@Override
	public boolean doCmd() {
		CacheForm cacheObj = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		// getDataSource is dereferenced without a null check, so the form must have a data source
		// before this command runs.
		MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
		for (int i=0; i <this.oldObjects.size(); i++){
			IPropertyObject object = this.oldObjects.get(i);
			BaseDesignComponent2 control = null; 
			MetaComponent metaComponent = null; 
			// oldValues holds the previous table key per object; oldTableKey2 is really the bound
			// column key.
			String oldTableKey = this.oldValues.get(i).toString();
			if(object instanceof BaseDesignComponent2){
				control = (BaseDesignComponent2)object;
				metaComponent = (MetaComponent)control.getMetaObject();
				MetaDataBinding binding = metaComponent.getDataBinding();
				if(binding == null) continue;
				String oldTableKey2 = binding.getColumnKey(); 
				// Nothing is removed when either key is empty or the form has no data object; the
				// column key is still recorded and cleared.
				if(!oldTableKey.isEmpty() && !oldTableKey2.isEmpty() && metaDataObject != null){
					MetaTable metaTable = metaDataObject.getTable(oldTableKey);
					CacheDataObject cacheDataObject = cacheObj.getDataSource().getDataObject();
					CacheTable cacheTable =cacheDataObject.getBy(oldTableKey);
					CacheColumn cacheColumn = cacheTable.getBy(oldTableKey2);
					if(cacheColumn != null && cacheColumn.isAutoGen()){
						MetaColumn metaColumn = metaTable.get(oldTableKey2);
						metaTable.remove(oldTableKey2);
						// The cache column is removed by object, while the meta column is removed
						// by key.
						cacheTable.remove(cacheColumn);
						this.columnMap.put(oldTableKey2, metaColumn);
					}
				}
				// Added for every bound control, matching the skip on a null binding, so undo can
				// read them back in the same order.
				this.oldColumnKeys.add(oldTableKey2);
				binding.setColumnKey("");
				PropertyCluster cluster = this.propertyTable.getPropertyCluster("ColumnKey");
				if(cluster != null)
					cluster.calcAllSame();	
			}
		}
		// Reports success even when every object was skipped for not being a design component or
		// having no binding.
		return true;
	}

	@Override
	public void undoCmd() {
		CacheForm cacheObj = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
		// Rebuilds removed columns in both tables; if the column is present in either one, nothing
		// is added.
		int keyIndex = 0;
		// Example: objects A, B and C with B unbound give oldColumnKeys [kA, kC]; keyIndex reads 0
		// for A and 1 for C and B is skipped, as in doCmd.
		for (int i=0; i <this.oldObjects.size(); i++){
			IPropertyObject object = this.oldObjects.get(i);
			BaseDesignComponent2 control = null; 
			MetaComponent metaComponent = null; 
			String oldTableKey = this.oldValues.get(i).toString();
			if(object instanceof BaseDesignComponent2){
				control = (BaseDesignComponent2)object;
				metaComponent = (MetaComponent)control.getMetaObject();
				MetaDataBinding binding = metaComponent.getDataBinding();
				if(binding == null) continue;
				// undoCmd sets the binding's column key back and restores the columns.
				String oldTableKey2 = oldColumnKeys.get(keyIndex++);
				binding.setColumnKey(oldTableKey2);
				PropertyCluster cluster = this.propertyTable.getPropertyCluster("ColumnKey");
				if(cluster != null)
					cluster.calcAllSame();
				if(!oldTableKey.isEmpty() && !oldTableKey2.isEmpty()){
					// The binding and the cluster are already restored here, so a missing data
					// object skips only the column rebuild.
					if(metaDataObject == null) continue;
					MetaTable metaTable = metaDataObject.getTable(oldTableKey);
					CacheDataObject cacheDataObject = cacheObj.getDataSource().getDataObject();
					CacheTable cacheTable =cacheDataObject.getBy(oldTableKey);
					MetaColumn metaColumn = this.columnMap.get(oldTableKey2);
						// Assumes a column missing from both tables was stored by doCmd, since a
						// null metaColumn would fail here.
						if(!metaTable.containsKey(oldTableKey2) && !cacheTable.containsKey(oldTableKey2)){
							metaTable.add(metaColumn);
							CacheColumn cacheColumn2 = new CacheColumn();
							cacheColumn2.setKey(metaColumn.getKey());
							cacheColumn2.setCaption(metaColumn.getCaption());
							cacheColumn2.setDataType(metaColumn.getDataType());
							cacheColumn2.setAutoGen(true);
							cacheTable.add(cacheColumn2);
						}
					}
				}
		}
	}
}
