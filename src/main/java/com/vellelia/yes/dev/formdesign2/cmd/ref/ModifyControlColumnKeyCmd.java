package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ModifyControlColumnKeyCmd implements ICmd {

	private MetaForm metaForm = null;

	/**
	 * The new key; an empty string means old columns are removed and none is created.
	 */
	private String columnKey = "";

	/**
	 * Previous keys, one per property object at the same index, each read through toString.
	 */
	private ArrayList<Object> oldValues = null;

	private List<IPropertyObject> propertyObjects = null;

	/**
	 * Columns removed by doCmd, keyed by their old key, so undoCmd can put each back into both
	 * tables.
	 */
	private HashMap<String, MetaColumn> delColumnMap = null;

	/**
	 * Set when an old column was renamed to the new key; undoCmd then renames it back, unless
	 * delColumnMap has entries.
	 */
	private boolean modify = false;

	private HashSet<String> existingTables = new HashSet<>(); // tables that held the new key before the command, so undo keeps it there

	/**
	 * Tables already examined, so existingTables reflects only what a table held at its first
	 * visit.
	 */
	private HashSet<String> checkedTables = new HashSet<>();

	public ModifyControlColumnKeyCmd(MetaForm metaForm, String columnKey, ArrayList<Object> oldValues, List<IPropertyObject> propertyObjects) {
		this.columnKey = columnKey;
		this.oldValues = oldValues;
		this.propertyObjects = propertyObjects;
		this.delColumnMap = new HashMap<>();
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(this.metaForm.getKey()).getDataSource();
		MetaDataSource metaDataSource = this.metaForm.getDataSource();
		if ((cacheDataSource == null) || (metaDataSource == null)) {
			return false;
		}

		String refObjectKey = metaDataSource.getRefObjectKey();
		// Forms whose data source refers to another object are left unchanged.
		if ((refObjectKey != null) && (!refObjectKey.isEmpty())) {
			return false;
		}

		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		MetaDataObject metaDataObject = metaDataSource.getDataObject();
		if ((cacheDataObject == null) || (metaDataObject == null)) {
			return false;
		}

		for (int i = 0; i < this.propertyObjects.size(); i++) {
			IPropertyObject propertyObject = this.propertyObjects.get(i);
			// Old values are matched to property objects by index, so both lists must be the same
			// length.
			Object oldValue = this.oldValues.get(i);
			MetaComponent metaComponent = (MetaComponent) ((BaseDesignComponent2) propertyObject).getMetaObject();
			String tableKey = metaComponent.getTableKey();
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			MetaTable table = metaDataObject.getTable(tableKey);

			if ((cacheTable != null) && (table != null)) {
				// checkedTables.add returns false for a repeat table, so a key added for an
				// earlier control is not taken as one that existed before the command.
				if (this.checkedTables.add(tableKey) && cacheTable.containsKey(this.columnKey) && table.containsKey(this.columnKey)) {
					this.existingTables.add(tableKey);
				}
				// Looked up by the old key; it is null when the control had no cached column under
				// that key.
				CacheColumn cacheColumn = cacheTable.getBy(oldValue.toString());

				if ((cacheTable.containsKey(this.columnKey)) && (table.containsKey(this.columnKey))) {
					if ((cacheColumn != null) && (cacheColumn.isAutoGen())) {
						MetaColumn column = table.get(oldValue.toString());
						table.remove(oldValue.toString());
						cacheTable.remove(oldValue.toString());
						this.delColumnMap.put(oldValue.toString(), column);
					}
					// The control uses the existing new-key column, so no rename or creation
					// follows.
					continue;
				}
				if (this.columnKey.isEmpty()) {
					if ((cacheColumn != null) && (cacheColumn.isAutoGen())) {
						MetaColumn column = table.get(oldValue.toString());
						table.remove(oldValue.toString());
						cacheTable.remove(oldValue.toString());
						this.delColumnMap.put(oldValue.toString(), column);
					}
				} else if ((cacheColumn != null) && (cacheColumn.isAutoGen())) {
					MetaColumn metaColumn = table.get(oldValue.toString());
					// The same MetaColumn is rekeyed, then removed under its old key and added
					// again so the table holds it under the new key; the cached column is only
					// rekeyed in place.
					metaColumn.setKey(this.columnKey);
					metaColumn.setCaption(this.columnKey);

					cacheColumn.setKey(metaColumn.getKey());
					cacheColumn.setCaption(metaColumn.getCaption());

					table.remove(oldValue.toString());
					table.add(metaColumn);

					this.modify = true;
				} else {
					AbstractMetaObject oldComponent = metaComponent.getProperties();
					MetaColumn column = DevUtil.generateMetaColumn(metaComponent.getControlType(), this.columnKey, this.columnKey, oldComponent);

					CacheColumn column_ = new CacheColumn();
					column_.setKey(column.getKey());
					column_.setCaption(column.getCaption());
					column_.setDataType(column.getDataType());
					column_.setCache(column.getCache());
					column_.setAutoGen(true);
					if (!table.containsKey(this.columnKey)) {
						table.add(column);
					}
					if (!cacheTable.containsKey(this.columnKey))
						cacheTable.add(column_);
				}
			}
		}
		// Returns true even when no table changed.
		return true;
	}

	@Override
	public void undoCmd() {
		// Assumes the data source and data objects checked in doCmd are still present.
		CacheDataObject cacheDataObject = Cache.getInstance().getFormList().getBy(this.metaForm.getKey()).getDataSource().getDataObject();
		MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
		for (int i = 0; i < this.propertyObjects.size(); i++) {
			IPropertyObject propertyObject = this.propertyObjects.get(i);
			Object oldValue = this.oldValues.get(i);
			MetaComponent metaComponent = (MetaComponent) ((BaseDesignComponent2) propertyObject).getMetaObject();
			String tableKey = metaComponent.getTableKey();
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			MetaTable table = metaDataObject.getTable(tableKey);
			if ((cacheTable != null) && (table != null))
				if (this.delColumnMap.size() > 0) {
					MetaColumn column = this.delColumnMap.get(oldValue.toString());
					if (column == null) {
						continue;
					}

					CacheColumn column_ = new CacheColumn();
					column_.setKey(column.getKey());
					column_.setCaption(column.getCaption());
					column_.setCache(column.getCache());
					column_.setAutoGen(true);
					if (!table.containsKey(oldValue.toString())) {
						table.add(column);
					}
					if (!cacheTable.containsKey(oldValue.toString()))
						cacheTable.add(column_);
				} else if (this.modify) {
					// Renames the new-key column back to the old key in both tables, and the meta
					// column is re-added so its table holds it under the old key.
					CacheColumn cacheColumn = cacheTable.getBy(this.columnKey);

					cacheColumn.setKey(oldValue.toString());
					cacheColumn.setCaption(oldValue.toString());

					MetaColumn metaColumn = table.get(this.columnKey);
					metaColumn.setKey(oldValue.toString());
					metaColumn.setCaption(oldValue.toString());

					table.remove(this.columnKey);
					table.add(metaColumn);
				} else if (!this.existingTables.contains(tableKey)) {
					// When nothing was deleted or renamed, the column created by doCmd is removed,
					// but tables listed in existingTables keep it.
					table.remove(this.columnKey);
					cacheTable.remove(this.columnKey);
				}
		}
	}
}
