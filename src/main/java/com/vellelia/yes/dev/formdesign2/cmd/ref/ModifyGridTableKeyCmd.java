/*
 * Handles a change of the table key on grid rows. With an empty new key, doCmd clears the column
 * key of each bound cell and saves the old keys per row for undo to restore. Otherwise it copies
 * the columns the row's cells are bound to from the row's old table into the new table, in both
 * MetaTable and CacheTable. It records only the keys it actually added, so undoCmd removes just
 * those. Rows are paired with oldTableKeys by index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class ModifyGridTableKeyCmd implements ICmd {
	
	private MetaForm metaForm = null;

	private String newTableKey = "";

	private List<IPropertyObject> propertyObjects = null;

	/**
	 * One array per row; slot j holds cell j's column key, and slots for unbound cells stay null.
	 */
	private ArrayList<String[]> oldColumnKeys = null;

	/**
	 * Parallel to propertyObjects; each element's toString() is the row's table key before the
	 * change.
	 */
	private ArrayList<Object> oldTableKeys = null;

	/**
	 * Kept apart from addedCacheColumnKeys because a key may be added to one model only. For
	 * example, if "Amt" is already in the new cache table but not in the new meta table, only this
	 * list gets "Amt".
	 */
	private ArrayList<String> addedColumnKeys = new ArrayList<String>();

	private ArrayList<String> addedCacheColumnKeys = new ArrayList<String>();

	public ModifyGridTableKeyCmd(MetaForm metaForm, List<IPropertyObject> propertyObjects, String newTableKey,
			ArrayList<Object> oldTableKeys) {
		this.newTableKey = newTableKey;
		this.propertyObjects = propertyObjects;
		this.oldTableKeys = oldTableKeys;
		this.oldColumnKeys = new ArrayList<String[]>();
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		// The cleared keys are saved per row so undoCmd can restore each one by position.
		if (this.newTableKey.isEmpty()) { // 新TableKey为空，清空单元格绑定的columnKey
			for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
				DesignGridRow2 row = (DesignGridRow2) this.propertyObjects.get(i);
				MetaGridCell gridCell = null;
				MetaDataBinding binding = null;
				String[] columnKeys = new String[row.size()];
				
				for (int j = 0, size2 = row.size(); j < size2; j++) {
					gridCell = (MetaGridCell) row.get(j).getMetaObject();
					binding = gridCell.getDataBinding();
					if (binding != null) {
						columnKeys[j] = gridCell.getColumnKey();
						binding.setColumnKey("");
					}
				}

				this.oldColumnKeys.add(columnKeys);
			}
		} else {
			MetaDataSource mds = metaForm.getDataSource();
			CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getDataSource();
			if (mds == null || cacheDataSource == null) {
				// Returns false, with nothing changed, when any model level or the new table is
				// missing.
				return false;
			}
			MetaDataObject mdo = mds.getDataObject();
			CacheDataObject cacheDataObj = cacheDataSource.getDataObject();
			if (mdo == null || cacheDataObj == null) {
				return false;
			}
			MetaTable mt = mdo.getTable(newTableKey);
			CacheTable cacheTable = cacheDataObj.getBy(newTableKey);
			if (mt == null || cacheTable == null) {
				return false;
			}
			// Cleared so that a rerun of doCmd records only its own additions.
			this.addedColumnKeys.clear();
			this.addedCacheColumnKeys.clear();
			for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
				DesignGridRow2 row = (DesignGridRow2) this.propertyObjects.get(i);
				MetaGridCell gridCell = null;
				String columnKey = "";
				String oldTableKeyStr = this.oldTableKeys.get(i).toString();
				MetaTable oldmt = mdo.getTable(oldTableKeyStr);
				CacheTable oldCacheTable = cacheDataObj.getBy(oldTableKeyStr);
				// Rows whose old table is missing from either model are skipped, and nothing is
				// copied for them.
				if (oldmt == null || oldCacheTable == null) {
					continue;
				}
				for (int j = 0, size2 = row.size(); j < size2; j++) {
					gridCell = (MetaGridCell) row.get(j).getMetaObject();
					columnKey = gridCell.getColumnKey();
					if (!columnKey.isEmpty()) {
						MetaColumn column = oldmt.get(columnKey);
						CacheColumn cacheColumn = oldCacheTable.getBy(columnKey);
						// A column already in the new table is kept; the old-table column is added
						// only when the key is absent and the old table has it.
						if (!mt.containsKey(columnKey) && column != null) {
							mt.add(column);
							this.addedColumnKeys.add(columnKey);
						}
						if (!cacheTable.containsKey(columnKey) && cacheColumn != null) {
							cacheTable.add(cacheColumn);
							this.addedCacheColumnKeys.add(columnKey);
						}
					}
				}
			}

		}
		return true;
	}

	@Override
	public void undoCmd() {
		if (this.newTableKey.isEmpty()) {
			for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
				DesignGridRow2 row = (DesignGridRow2) this.propertyObjects.get(i);
				MetaGridCell gridCell = null;
				MetaDataBinding binding = null;
				// Read by the same row index under which doCmd stored it.
				String[] columnKeys = this.oldColumnKeys.get(i);
								
				for (int j = 0, size2 = row.size(); j < size2; j++) {
					gridCell = (MetaGridCell) row.get(j).getMetaObject();
					binding = gridCell.getDataBinding();
					if (binding != null) {
						binding.setColumnKey(columnKeys[j]);
					}
				}
			}
		} else {
			MetaDataObject mdo = metaForm.getDataSource().getDataObject();
			// Undo removes from the new table only the bound columns that doCmd added there.
			MetaTable mt = mdo.getMetaTable(newTableKey);
			
			CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getDataSource();
			CacheDataObject cacheDataObj = cacheDataSource.getDataObject();
			CacheTable cacheTable = cacheDataObj.getBy(newTableKey);
			for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
				DesignGridRow2 row = (DesignGridRow2) this.propertyObjects.get(i);
				MetaGridCell gridCell = null;
				String columnKey = "";
				for (int j = 0, size2 = row.size(); j < size2; j++) {
					gridCell = (MetaGridCell) row.get(j).getMetaObject();
					columnKey = gridCell.getColumnKey();
					if (!columnKey.isEmpty()) {
						// Matched by key alone, so a key added for one row is removed wherever a
						// selected cell is bound to it.
						if (this.addedColumnKeys.contains(columnKey)) {
							mt.remove(columnKey);
						}
						if (this.addedCacheColumnKeys.contains(columnKey)) {
							cacheTable.remove(columnKey);
						}
					}
				}
			}
		}
	}
}
