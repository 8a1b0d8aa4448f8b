/*
 * Rebinds design lists to another data table, with undo. When the new table key is empty, doCmd
 * blanks the data column key of every column in each list's model and saves the earlier keys per
 * list; undoCmd writes them back by the same indexes. Otherwise doCmd copies each bound column
 * from the list's old table into the new table, in both the meta data object and the form cache,
 * and records the keys it added; undoCmd removes only those recorded keys. undoCmd relies on doCmd
 * having run first on the same property objects.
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
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改列表表标识
 * 
 */
public class ModifyListViewTableKeyCmd implements ICmd {

	private MetaForm metaForm = null;
	private String newTableKey = "";
	private List<IPropertyObject> propertyObjects = null;
	private ArrayList<Object> oldTableKeys = null;
	/**
	 * One array per list, in propertyObjects order, with each model column's earlier key at that
	 * column's model index; it is filled only when the new table key is empty.
	 */
	private ArrayList<String[]> oldColumnKeys = null;
	/**
	 * Keys that doCmd added to the new meta table, in one list shared by all the lists in this
	 * command, so undo matches them by key alone.
	 */
	private ArrayList<String> addedMetaColumnKeys = new ArrayList<String>();
	/**
	 * Keys that doCmd added to the new cache table, kept apart from the meta list because each add
	 * is decided separately.
	 */
	private ArrayList<String> addedCacheColumnKeys = new ArrayList<String>();

	/**
	 * oldTableKeys must line up index by index with propertyObjects, and every property object
	 * must be a BaseDesignList.
	 */
	public ModifyListViewTableKeyCmd(MetaForm metaForm, String newTableKey, List<IPropertyObject> propertyObjects, ArrayList<Object> oldTableKeys) {
		this.newTableKey = newTableKey;
		this.propertyObjects = propertyObjects;
		this.oldTableKeys = oldTableKeys;
		this.oldColumnKeys = new ArrayList<String[]>();
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		// 情况1：将表标识设置成空
		if (this.newTableKey.isEmpty()) {
			int columnSize = this.propertyObjects.size();
			for (int i = 0; i < columnSize; i++) {
				BaseDesignList designList = (BaseDesignList) this.propertyObjects.get(i);
				DesignListViewModel2 model = designList.getModel();
				// The array is sized by the model at do time, and undo reads it with the model
				// size at undo time, so the model must not grow between the two calls.
				String[] paras = new String[model.size()];
				// 将列表栏的数据列标识一栏置空，记录原值，用作撤消
				for (int j = 0; j < model.size(); j++) {
					MetaListViewColumn metaListViewColumn = (MetaListViewColumn) model.get(j).getMetaObject();
					paras[j] = metaListViewColumn.getDataColumnKey();
					metaListViewColumn.setDataColumnKey("");
				}
				// 用作撤消
				this.oldColumnKeys.add(paras);
			}
			// The empty-key case only clears the bindings on the list columns and leaves the data
			// tables untouched.
			return true;
		}
		
		//情况2：生成栏
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		MetaDataSource metaDataSource = this.metaForm.getDataSource();
		CacheDataSource cacheDataSource = cacheForm.getDataSource();

		if (metaDataSource != null && cacheDataSource != null) {
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			CacheDataObject cacheDataObject = cacheDataSource.getDataObject();

			if (metaDataObject == null || cacheDataObject == null) {
				return false;
			}

			// The new table must already exist in both the meta data object and the cache, or the
			// command fails and nothing is changed.
			CacheTable cacheTable = cacheDataObject.getBy(this.newTableKey);
			MetaTable metaTable = metaDataObject.getTable(this.newTableKey);

			if (cacheTable == null || metaTable == null) {
				return false;
			}

			int size = this.propertyObjects.size(); // 需要修改的列表数量

			for (int i = 0; i < size; i++) {
				IPropertyObject iPropertyObject = this.propertyObjects.get(i);
				// 获得列表
				BaseDesignList designList = (BaseDesignList) iPropertyObject;
				// 获得列表原先的表标识
				String oldTableKey = this.oldTableKeys.get(i).toString();
				CacheTable oldCacheTable = cacheDataObject.getBy(oldTableKey);
				MetaTable oldMetaTable = metaDataObject.getTable(oldTableKey);
				// A list with no matching old table in either store is skipped, so no columns are
				// copied for it.
				if (oldCacheTable == null || oldMetaTable == null) {
					continue;
				}

				// 遍历栏，根据栏标识，从旧的元素栅表中获取数据列
				MetaListViewColumnCollection columnCollection = designList.getColumnCollection();
				// The columns come from the list's column collection here, while the empty-key
				// case reads them from the model.
				int colSize = columnCollection.size();
				for (int j = 0; j < colSize; j++) {
					MetaListViewColumn metaColumn = columnCollection.get(j);
					String dataColumnKey = metaColumn.getDataColumnKey();
					// columnKey 为空时表示没有绑定，不需要添加，即不需要添加表
					if (dataColumnKey.isEmpty()) {
						continue;
					}
					// 从旧的表中获得该标识对应的数据列
					MetaColumn oldMetaColumn = oldMetaTable.get(dataColumnKey);
					CacheColumn oldCacheColumn = oldCacheTable.getBy(dataColumnKey);
					// 若之前没有添加
					if (!metaTable.containsKey(dataColumnKey)) {
						metaTable.add(oldMetaColumn);
						this.addedMetaColumnKeys.add(dataColumnKey);
					}
					if (!cacheTable.containsKey(dataColumnKey)) {
						cacheTable.add(oldCacheColumn);
						this.addedCacheColumnKeys.add(dataColumnKey);
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void undoCmd() {
		// 情况1：将表标识设置成空
		if (this.newTableKey.isEmpty()) {
			// Each list is paired with its saved array by index i, so propertyObjects must keep
			// the order it had in doCmd.
			for (int i = 0; i < this.propertyObjects.size(); i++) {
				IPropertyObject iPropertyObject = this.propertyObjects.get(i);
				BaseDesignList designList = (BaseDesignList) iPropertyObject;
				DesignListViewModel2 model = designList.getModel();
				String[] paras = this.oldColumnKeys.get(i);
				for (int j = 0; j < model.size(); j++) {
					MetaListViewColumn metaListViewColumn = (MetaListViewColumn) model.get(j).getMetaObject();
					metaListViewColumn.setDataColumnKey(paras[j]);
				}
			}
			return;
		}

		// 情况2：生成栏，撤消时只是从新的表中删除生成栏时添加的列
		// 获得新的表
		MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
		MetaTable metaTable = metaDataObject.getMetaTable(this.newTableKey);
		// The new table is looked up in both stores with no null checks, since a successful doCmd
		// already found both.
		CacheTable cacheTable = Cache.getInstance().getFormList().getBy(this.metaForm.getKey()).getDataSource().getDataObject().getBy(this.newTableKey);
		for (int i = 0; i < this.propertyObjects.size(); i++) {
			IPropertyObject iPropertyObject = this.propertyObjects.get(i);
			// 获得列表、表标识
			BaseDesignList designList = (BaseDesignList) iPropertyObject;
			MetaListViewColumnCollection columnCollection = designList.getColumnCollection();
			String tableKey = this.oldTableKeys.get(i).toString();
			// Lists whose earlier table key was empty are skipped, matching doCmd, which copied no
			// columns for them.
			if (tableKey.isEmpty()) {
				continue;
			}
			// 遍历列表栏，根据其标识将其对应的数据列从新的表中删除
			for (int j = 0; j < columnCollection.size(); j++) {
				MetaListViewColumn column = columnCollection.get(j);
				String dataColumnKey = column.getDataColumnKey();
				if (dataColumnKey.isEmpty()) {
					continue;
				}
				// Only keys that doCmd added are removed; columns already in the new table stay.
				if (this.addedMetaColumnKeys.contains(dataColumnKey)) {
					metaTable.remove(dataColumnKey);
				}
				if (this.addedCacheColumnKeys.contains(dataColumnKey)) {
					cacheTable.remove(dataColumnKey);
				}
			}
		}
	}

}
