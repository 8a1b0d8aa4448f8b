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
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改列表栏位标识
 * 背后会去影响DataObject里面的值
 */
public class ModifyListViewDataColumnKeyCmd implements ICmd {

	/**
	 * Form whose data source is edited; its key also selects the matching cached form.
	 */
	private MetaForm metaForm = null;
	private String columnKey = "";
	private ArrayList<Object> oldValues = null;
	private List<IPropertyObject> propertyObjects = null;
	/**
	 * Maps an old column key to the metadata column doCmd removed, so undoCmd can add it back.
	 */
	private HashMap<String, MetaColumn> columnMap = null; // 针对撤消的情况
	/**
	 * Set once any column is renamed in place; undoCmd then renames back instead of deleting.
	 */
	private boolean modify = false;
	private boolean existing = false; // the new key was already in both tables, so undo keeps it

	/**
	 * oldValues must run parallel to propertyObjects: entry i is the previous column key of
	 * property object i.
	 */
	public ModifyListViewDataColumnKeyCmd(MetaForm metaForm, String columnKey, List<IPropertyObject> propertyObjects, ArrayList<Object> oldValues) {
		this.columnKey = columnKey;
		this.oldValues = oldValues;
		this.propertyObjects = propertyObjects;
		this.columnMap = new HashMap<String, MetaColumn>();
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		// The cached form is used without a null check, so the form must already be in the cache.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataSource cacheDataSource = cacheForm.getDataSource();
		MetaDataSource metaDataSource = this.metaForm.getDataSource();

		// If either data source is missing, nothing is changed and false is returned.
		if (cacheDataSource != null && metaDataSource != null) {
			CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
			MetaDataObject metaDataObject = metaDataSource.getDataObject();

			if (cacheDataObject == null || metaDataObject == null) {
				return false;
			}

			int size = this.propertyObjects.size(); // 需要修改的列表数量
			for (int i = 0; i < size; i++) {
				IPropertyObject iPropertyObject = this.propertyObjects.get(i);
				// toString is later called on this value, so a null entry here would throw.
				Object oldValue = this.oldValues.get(i);
				if (iPropertyObject instanceof DesignListViewColumn) {
					DesignListViewColumn designListViewColumn = (DesignListViewColumn) iPropertyObject;
					BaseDesignList designList = designListViewColumn.getList();

					// 从表对这个列表栏的绑定的情况有影响
					String tableKey = designList.getTableKey();
					// Both models are searched with the same table key, and a column is skipped
					// unless both have that table.
					CacheTable cacheTable = cacheDataObject.getBy(tableKey);
					MetaTable metaTable = metaDataObject.getTable(tableKey);

					if (cacheTable == null || metaTable == null) {
						continue;
					}
					// 生成的列，但是也需要判断是否是 自动生成的列
					CacheColumn cacheColumn = cacheTable.getBy(oldValue.toString());

					if (cacheTable.containsKey(this.columnKey) && metaTable.containsKey(this.columnKey)) {
						// 已经包含这个栏了
						this.existing = true;
						if (cacheColumn != null && cacheColumn.isAutoGen()) {
							// 移除自动生成的旧栏
							this.columnMap.put(oldValue.toString(), metaTable.get(oldValue.toString()));
							metaTable.remove(oldValue.toString());
							cacheTable.remove(oldValue.toString());
						} 
						return true; // 不需要要添加
					}

					if (this.columnKey.isEmpty()) { // 将列的标识设为空
						// 需要删除 MetaObject 和 CacheObject 里面的东西
						if (cacheColumn != null && cacheColumn.isAutoGen()) { // 移除关联
							this.columnMap.put(oldValue.toString(), metaTable.get(oldValue.toString()));
							// The cache table is given the column object, while the metadata table
							// is given the key string.
							cacheTable.remove(cacheColumn);
							metaTable.remove(oldValue.toString());
							return true;
						}

					} else {
						if (cacheColumn != null && cacheColumn.isAutoGen()) {
							// 只是重命名
							MetaColumn metaColumn = metaTable.get(oldValue.toString());
							metaColumn.setKey(this.columnKey);
							metaColumn.setCaption(this.columnKey);
							cacheColumn.setKey(metaColumn.getKey());
							cacheColumn.setCaption(metaColumn.getCaption());
							// The metadata entry is removed under the old key and added back, now
							// carrying the new key.
							metaTable.remove(oldValue.toString());
							metaTable.add(metaColumn);
							this.modify = true;
							
						} else {
							//是缓存中创建的列，或者是，本次打开没有遇到过这个配置的是否 自动生成 还是 已存在
							MetaColumn newMetaColumn = generateMetaColumn(iPropertyObject, this.columnKey, this.columnKey);
							CacheColumn newCacheColumn = new CacheColumn();
							newCacheColumn.setKey(newMetaColumn.getKey());
							newCacheColumn.setCaption(newMetaColumn.getCaption());
							newCacheColumn.setCache(newMetaColumn.getCache());
							newCacheColumn.setAutoGen(true);
							
							// The containsKey checks keep one model from gaining a duplicate when
							// it already had the key.
							if (!metaTable.containsKey(this.columnKey)) {
								metaTable.add(newMetaColumn);
							}
							if (!cacheTable.containsKey(this.columnKey)) {
								cacheTable.add(newCacheColumn);
							}
						}
					}
				}
			}
			// True is returned even if every property object was skipped.
			return true;
		}
		return false;
	}
	
	/**
	 * The casts assume the property object is a DesignListViewColumn whose meta object is a
	 * MetaListViewColumn.
	 */
	private MetaColumn generateMetaColumn(IPropertyObject iPropertyObject, String colKey, String caption) {
		DesignListViewColumn designListViewColumn = (DesignListViewColumn) iPropertyObject;
		MetaListViewColumn metaListViewColumn = (MetaListViewColumn) designListViewColumn.getMetaObject();

		MetaColumn newMetaColumn = new MetaColumn();
		newMetaColumn.setKey(colKey);
		newMetaColumn.setCaption(caption);

		// 根据列表栏的类型确定数据列的数据类型
		int columnType = metaListViewColumn.getColumnType();
		// Each list-view column type maps to a fixed data type: for example 205 gives 1004, and
		// 206, 241 and 254 all give 1010.
		switch (columnType) {
		case 201:
			newMetaColumn.setDataType(1001);
			break;
		case 205:
			newMetaColumn.setDataType(1004);
			break;
		case 206:
		case 241:
		case 254:
			newMetaColumn.setDataType(1010);
			break;
		case 210:
			// Type 210 is the only case that also sets precision 16 and scale 2.
			newMetaColumn.setDataType(1005);
			newMetaColumn.setPrecision(16);
			newMetaColumn.setScale(2);
			break;
		case 284:
			newMetaColumn.setDataType(1001);
			break;
		case 285:
			newMetaColumn.setDataType(1001);
			break;
		default:
			// Any column type not listed above gets data type 1002.
			newMetaColumn.setDataType(1002);
			break;
		}
		
		return newMetaColumn;
	}

	@Override
	public void undoCmd() {
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(this.metaForm.getKey());
		CacheDataSource cacheDataSource = cacheForm.getDataSource();
		MetaDataSource metaDataSource = this.metaForm.getDataSource();

		// No null checks are made here, so this relies on doCmd having found both data objects.
		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		MetaDataObject metaDataObject = metaDataSource.getDataObject();

		int size = this.propertyObjects.size(); // 需要修改的列表数量
		for (int i = 0; i < size; i++) {
			IPropertyObject iPropertyObject = this.propertyObjects.get(i);
			if (iPropertyObject instanceof DesignListViewColumn) {
				DesignListViewColumn designListViewColumn = (DesignListViewColumn) iPropertyObject;
				BaseDesignList designList = designListViewColumn.getList();
				Object oldValue = this.oldValues.get(i);

				// 从表对这个列表栏的绑定的情况有影响
				String tableKey = designList.getTableKey();
				CacheTable cacheTable = cacheDataObject.getBy(tableKey);
				MetaTable metaTable = metaDataObject.getTable(tableKey);
				if (cacheTable == null || metaTable == null) {
					continue;
				}

				// columnMap holds the auto-generated columns that doCmd removed, so undo can restore
				// them; otherwise undo takes the else branch.
				MetaColumn cacheMetaColumn = this.columnMap.get(oldValue.toString());

				if (cacheMetaColumn != null) {
					CacheColumn cacheColumn = new CacheColumn();
					cacheColumn.setKey(cacheMetaColumn.getKey());
					cacheColumn.setCaption(cacheMetaColumn.getCaption());
					cacheColumn.setCache(cacheMetaColumn.getCache());
					cacheColumn.setAutoGen(true);
					
					if (!metaTable.containsKey(oldValue.toString())) {
						metaTable.add(cacheMetaColumn);
					}
					if (!cacheTable.containsKey(oldValue.toString())) {
						cacheTable.add(cacheColumn);
					}
				} else {
					// Reverses the rename. Example: with old key "Amt" and new key "Total", the
					// "Total" column is renamed back to "Amt" in both models and re-keyed in the
					// metadata table.
					if(this.modify) {
						CacheColumn cacheColumn = cacheTable.getBy(this.columnKey);
						cacheColumn.setKey(oldValue.toString());
						cacheColumn.setCaption(oldValue.toString());
						MetaColumn metaColumn = metaTable.get(this.columnKey);
						metaColumn.setKey(oldValue.toString());
						metaColumn.setCaption(oldValue.toString());
						metaTable.remove(this.columnKey);
						metaTable.add(metaColumn);
					} else if (!this.existing) {
						// When doCmd neither renamed a column nor found the new key already
						// present, the column it added under columnKey is deleted from both
						// models.
						metaTable.remove(this.columnKey);
						cacheTable.remove(this.columnKey);
					}
				}
			}
		}
	}
}
