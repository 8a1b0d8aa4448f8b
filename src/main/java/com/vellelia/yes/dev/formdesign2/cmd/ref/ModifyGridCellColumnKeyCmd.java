/*
 * Keeps the form's data-object tables and its design cache in step when the column key bound to
 * one or more grid cells changes. doCmd resolves the form's MetaDataSource and CacheDataSource.
 * For each cell it finds the table and then deletes, renames or creates the column in both the
 * MetaTable and the CacheTable. It records which of the three it did in cellFlags, and
 * handleItemKeyColumn repeats that change on a companion "ItemKey" column for cell types 241 and
 * 242. undoCmd reads cellFlags back per cell and reverses each step, so it needs doCmd to have run
 * with the same propertyObjects and oldValues.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.List;

public class ModifyGridCellColumnKeyCmd implements ICmd {

	/**
	 * Its key locates the CacheDataSource in the cache's form list, and its data source supplies
	 * the MetaDataObject.
	 */
	private MetaForm metaForm = null;

	/**
	 * New column key for every selected cell; an empty key means the old column is deleted instead
	 * of renamed.
	 */
	private String columnKey = "";

	/**
	 * Parallel to propertyObjects by index; each element's toString() is that cell's previous
	 * column key.
	 */
	private ArrayList<Object> oldValues = null;

	private List<IPropertyObject> propertyObjects = null;

	/**
	 * Only one of _modify, _delete, _new is read by undo and the ItemKey handlers; they are reset
	 * for each cell in the loop, and cellFlags keeps each cell's values for undo.
	 */
	private boolean _modify = false;

	/**
	 * One row per property object holding {modify, delete, new}; rows for skipped cells stay null,
	 * and undoCmd reads a null row as all false.
	 */
	private boolean[][] cellFlags = null;

	private boolean _delete = false;

	private boolean _new = false;

	public ModifyGridCellColumnKeyCmd(MetaForm metaForm, String columnKey, ArrayList<Object> oldValues,
			List<IPropertyObject> propertyObjects) {
		this.columnKey = columnKey;
		this.oldValues = oldValues;
		this.propertyObjects = propertyObjects;
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getDataSource();
		MetaDataSource mds = metaForm.getDataSource();
		// Returns false before any change when either model lacks a data source.
		if (cacheDataSource == null || mds == null) {
			return false;
		}
		String refObjectKey = mds.getRefObjectKey();
		// Forms whose data source references another object (non-empty refObjectKey) are left
		// untouched and the command reports failure.
		if (refObjectKey != null && !refObjectKey.isEmpty()) {
			return false;
		}
		CacheDataObject cacheDataObj = cacheDataSource.getDataObject();
		MetaDataObject mdo = mds.getDataObject();
		if (cacheDataObj == null || mdo == null) {
			return false;
		}

		// Sized to propertyObjects so undoCmd can index it with the same i.
		this.cellFlags = new boolean[this.propertyObjects.size()][];
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			IPropertyObject propertyObject = this.propertyObjects.get(i);
			Object oldValue = oldValues.get(i);
			// Reset for each cell so handleItemKeyColumn and cellFlags see only this cell's
			// outcome.
			this._modify = false;
			this._delete = false;
			this._new = false;
			PropDesignGridCell2 propCell = (PropDesignGridCell2) propertyObject;
			MetaGridRow gridRow = (MetaGridRow) propCell.getCell().getGridRow().getMetaObject();
			String tableKey = gridRow.getTableKey();
			MetaGridCell gridCell = (MetaGridCell) propCell.getCell().getMetaObject();

			// 行类型为0时，表Key取自单元格的数据绑定
			if (gridRow.getRowType() == 0) {
				MetaDataBinding binding = gridCell.getDataBinding();
				// A cell with no data binding is looked up under the empty table key.
				tableKey = binding == null ? "" : binding.getTableKey();
			}
			CacheTable cacheTable = cacheDataObj.getBy(tableKey);
			MetaTable mt = mdo.getTable(tableKey);
			// Skipping here leaves cellFlags[i] null, so undo also leaves this cell alone.
			if (cacheTable == null || mt == null) {
				continue;
			}
			// Null when the old key is not in the cache table; the branches below treat that like
			// a user-defined column.
			CacheColumn column = cacheTable.getBy(oldValue.toString());

			if (this.columnKey.isEmpty()) {// columnKey为空，删除oldValue对应字段
				if (column != null && column.isAutoGen()) {
					mt.remove(oldValue.toString());
					cacheTable.remove(oldValue.toString());
					this._delete = true;
				}
			} else {
				if (cacheTable.containsKey(this.columnKey) && mt.containsKey(this.columnKey)) {// 新ColumnKey已经存在则删除oldValue对应字段
					if (column != null && column.isAutoGen()) {
						mt.remove(oldValue.toString());
						cacheTable.remove(oldValue.toString());
						this._delete = true;
					}
				} else {// 字段名被修改
					// A missing or user-defined old column is kept, and a new column is created
					// under the new key.
					if (column == null || !column.isAutoGen()) { // 新增字段
						MetaColumn column1 = generateMetaColumn(propertyObject, this.columnKey, this.columnKey);

						CacheColumn column1Cache = new CacheColumn();
						column1Cache.setKey(column1.getKey());
						column1Cache.setCaption(column1.getCaption());
						column1Cache.setDataType(column1.getDataType());
						column1Cache.setCache(column1.getCache());
						column1Cache.setAutoGen(true);

						// These guards prevent a duplicate when only one of the two tables already
						// holds the key.
						if (!mt.containsKey(this.columnKey)) {
							mt.add(column1);
						}
						if (!cacheTable.containsKey(this.columnKey)) {
							cacheTable.add(column1Cache);
						}
						this._new = true;
					} else { // 仅当为自动生成的字段时，修改key和caption
						// The meta column is renamed, then removed under the old key and re-added
						// so the table finds it under the new key; the cache column is renamed in
						// place.
						MetaColumn column1 = mt.get(oldValue.toString());
						column1.setKey(this.columnKey);
						column1.setCaption(this.columnKey);
						column.setKey(column1.getKey());
						column.setCaption(column1.getCaption());
						mt.remove(oldValue.toString());
						mt.add(column1);
						this._modify = true;
					}
				}
			}
			
			// ColumnKey被修改时，同步刷新对应的ItemKey字段
			handleItemKeyColumn(gridCell.getCellType(), this.columnKey, oldValue.toString(), mt, cacheTable);
			this.cellFlags[i] = new boolean[] { this._modify, this._delete, this._new };
		}
		
		return true;
	}

	private void handleItemKeyColumn(int cellType, String key, String oldKey,
			MetaTable mt, CacheTable cacheTable) {// ItemKey字段处理
		// 单元格类型为241、242时自动生成ItemKey字段
		if (cellType == 241
				|| cellType == 242) {
			// Example: key "Qty" and old key "Price" give "QtyItemKey" and "PriceItemKey".
			String columnKey = key + "ItemKey";
			String oldValue = oldKey + "ItemKey";
			// At most one flag is set for the current cell; when none is set, nothing changes.
			if (this._delete) {
				if (mt.containsKey(oldValue)) {
					mt.remove(oldValue);
				}
				if (cacheTable.containsKey(oldValue)) {
					cacheTable.remove(oldValue);
				}
			} else if (this._modify) {
				if (mt.containsKey(oldValue)) {
					// A clone is renamed and re-added under the new key, and the stored column is
					// removed.
					MetaColumn col1 = (MetaColumn) mt
							.get(oldValue).clone();
					col1.setKey(columnKey);
					col1.setCaption(columnKey);
					mt.remove(oldValue);
					mt.add(col1);
				}
				if (cacheTable.containsKey(oldValue)) {
					CacheColumn col1 = cacheTable.getBy(oldValue);
					col1.setKey(columnKey);
					col1.setCaption(columnKey);
				}
			} else if (this._new) {
				// The new companion always gets data type code 1002 and length 255, whatever the
				// cell's own column type.
				MetaColumn itemKeyColumn = new MetaColumn();
				itemKeyColumn.setKey(columnKey);
				itemKeyColumn.setCaption(columnKey);
				itemKeyColumn.setDataType(1002);
				itemKeyColumn.setLength(255);

				CacheColumn cacheColumn = new CacheColumn();
				cacheColumn.setKey(itemKeyColumn.getKey());
				cacheColumn.setCaption(itemKeyColumn.getCaption());
				cacheColumn.setDataType(itemKeyColumn.getDataType());
				cacheColumn.setCache(itemKeyColumn.getCache());
				cacheColumn.setAutoGen(true);

				if (!mt.containsKey(columnKey)) {
					mt.add(itemKeyColumn);
				}
				if (!cacheTable.containsKey(columnKey)) {
					cacheTable.add(cacheColumn);
				}
			}
		}
	}
	
	/**
	 * Reverses handleItemKeyColumn using the flags undoCmd restored: a deleted companion is
	 * recreated under the old key, a renamed one gets the old key back, and a created one is
	 * removed.
	 */
	private void handleItemKeyColumnUndo(int cellType, String key,
			String oldKey, MetaTable mt, CacheTable cacheTable) {// ItemKey字段处理
		// 单元格类型为241、242时自动生成ItemKey字段
		if (cellType == 241
				|| cellType == 242) {
			String columnKey = key + "ItemKey";
			String oldValue = oldKey + "ItemKey";
			if (this._delete) {
				MetaColumn itemKeyColumn = new MetaColumn();
				itemKeyColumn.setKey(oldValue);
				itemKeyColumn.setCaption(oldValue);
				itemKeyColumn.setDataType(1002);
				itemKeyColumn.setLength(255);

				CacheColumn cacheColumn = new CacheColumn();
				cacheColumn.setKey(itemKeyColumn.getKey());
				cacheColumn.setCaption(itemKeyColumn.getCaption());
				cacheColumn.setDataType(itemKeyColumn.getDataType());
				cacheColumn.setCache(itemKeyColumn.getCache());
				cacheColumn.setAutoGen(true);

				if (!mt.containsKey(oldValue)) {
					mt.add(itemKeyColumn);
				}
				if (!cacheTable.containsKey(oldValue)) {
					cacheTable.add(cacheColumn);
				}
			} else if (this._modify) {
				if (mt.containsKey(columnKey)) {
					MetaColumn col1 = (MetaColumn) mt
							.get(columnKey).clone();
					col1.setKey(oldValue);
					col1.setCaption(oldValue);
					mt.remove(columnKey);
					mt.add(col1);
				}
				if (cacheTable.containsKey(columnKey)) {
					CacheColumn col1 = cacheTable.getBy(columnKey);
					col1.setKey(oldValue);
					col1.setCaption(oldValue);
				}
			} else if (this._new) {
				mt.remove(columnKey);
				cacheTable.remove(columnKey);
			}
		}
	}

	/**
	 * Builds a column with the given key and caption whose data type is picked from the cell type.
	 * Example: type 210 gives code 1005 with precision 16 and scale 2. Types 206, 241 and 254
	 * share code 1010, and any unlisted type gives 1002 with length 255.
	 */
	private MetaColumn generateMetaColumn(IPropertyObject propertyObject,
			String key, String caption) {
		PropDesignGridCell2 propCell = (PropDesignGridCell2) propertyObject;
		MetaGridCell gridCell = (MetaGridCell) propCell.getMetaObject();
		MetaColumn column1 = new MetaColumn();
		column1.setKey(key);
		column1.setCaption(caption);
		switch (gridCell.getCellType()) {
		case 201:
			column1.setDataType(1001);
			break;
		case 205:
			column1.setDataType(1004);
			break;
		case 206:
		case 241:
		case 254:
			column1.setDataType(1010);
			break;
		case 210:
			column1.setDataType(1005);
			column1.setPrecision(16);
			column1.setScale(2);
			break;
		case 284:
			column1.setDataType(1001);
			break;
		case 285:
			column1.setDataType(1001);
			break;
		default:
			column1.setDataType(1002);
			column1.setLength(255);
			break;
		}
		return column1;
	}
	
	@Override
	public void undoCmd() {
		CacheDataSource cacheDataSource = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getDataSource();
		CacheDataObject cacheDataObj = cacheDataSource.getDataObject();
		MetaDataSource mds = metaForm.getDataSource();
		MetaDataObject mdo = mds.getDataObject();
		
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			IPropertyObject propertyObject = this.propertyObjects.get(i);
			MetaGridCell gridCell = (MetaGridCell) ((PropDesignGridCell2) propertyObject).getCell().getMetaObject();
			MetaGridRow gridRow = (MetaGridRow)((PropDesignGridCell2) propertyObject).getCell().getGridRow().getMetaObject();
			Object oldValue = this.oldValues.get(i);
			// Uses the row's table key, or the cell binding's table key for row type 0, as doCmd
			// does.
			String tableKey = gridRow.getTableKey();
			if (gridRow.getRowType() == 0) {
				MetaDataBinding binding = gridCell.getDataBinding();
				tableKey = binding == null ? "" : binding.getTableKey();
			}
			// cellFlags is null when doCmd returned early; each flag then reads false and the cell
			// is left unchanged.
			boolean[] flags = this.cellFlags == null ? null : this.cellFlags[i];
			this._modify = flags != null && flags[0];
			this._delete = flags != null && flags[1];
			this._new = flags != null && flags[2];
			
			CacheTable cacheTable = cacheDataObj.getBy(tableKey);
			MetaTable mt = mdo.getTable(tableKey);
			if (cacheTable == null || mt == null) {
				continue;
			}
			
			if (this._delete) { //执行删除
				// The deleted column is rebuilt from the cell type under the old key.
				MetaColumn column1 = generateMetaColumn(propertyObject, oldValue.toString(), oldValue.toString());
				
				CacheColumn column1Cache = new CacheColumn();
				column1Cache.setKey(column1.getKey());
				column1Cache.setCaption(column1.getCaption());
				column1Cache.setCache(column1.getCache());
				column1Cache.setAutoGen(true);

				if (!mt.containsKey(oldValue.toString())) {
					mt.add(column1);
				}
				if (!cacheTable.containsKey(oldValue.toString())) {
					cacheTable.add(column1Cache);
				}
			} else if (this._modify) { //执行修改
				// Renames the column that doCmd renamed to columnKey back to the old key, in both
				// cache and meta table.
				CacheColumn cacheColumn = cacheTable.getBy(this.columnKey);
				cacheColumn.setKey(oldValue.toString());
				cacheColumn.setCaption(oldValue.toString());

				MetaColumn column1 = (MetaColumn)mt.get(this.columnKey).clone();
				column1.setKey(oldValue.toString());
				column1.setCaption(oldValue.toString());
				
				mt.remove(this.columnKey);
				mt.add(column1);
			} else if (this._new) { //执行新增
				// Removes the column that doCmd created under columnKey.
				mt.remove(this.columnKey);
				cacheTable.remove(this.columnKey);
			}
			
			//处理ItemKey字段
			handleItemKeyColumnUndo(gridCell.getCellType(), this.columnKey, oldValue.toString(), mt, cacheTable);
		}
	}
}
