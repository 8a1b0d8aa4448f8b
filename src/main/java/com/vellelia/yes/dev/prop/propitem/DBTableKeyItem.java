/*
 * Builds combo-box choices listing the tables of a form's data object, read from the shared design
 * cache for the form key given at construction. getItemList puts an empty-key "NoTable" entry
 * first, while getBaseItemList returns only the tables. Both clear and refill the same list and
 * return it. With onlyDetail set, tables of mode 0 are left out.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取表列表的Provider
 */
public class DBTableKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private String formKey = null;
	private boolean onlyDetail = false;

	public DBTableKeyItem(String formKey) {
		this(formKey, false);
	}
	
	public DBTableKeyItem(String formKey, boolean onlyDetail) {
		this.formKey = formKey;
		this.onlyDetail = onlyDetail;
	}	

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		getItems();
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

	/**
	 * Returns the same tables as getItemList but without the leading empty entry.
	 */
	public List<BaseComboItem<String>> getBaseItemList() {
		items.clear();
		createBaseItems();
		return items;
	}

	private void getItems() {
		items.clear();
		items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoTable")));

		createBaseItems();
	}

	private void createBaseItems() {
		Cache cache = Cache.getInstance();
		CacheFormList list = cache.getFormList();

		// The form must be cached and have a data source, because neither lookup result is checked
		// before it is used.
		CacheForm form = list.getBy(this.formKey);
		CacheDataSource ds = form.getDataSource();
		CacheDataObjectList objList = cache.getDataObjectList();
		String dataObject = ds.getRefKey();
		
		
		// A non-empty reference key takes the tables from the data object of that key in the
		// global list; otherwise the data source's own data object is used. A null data object
		// adds no tables.
		boolean isRefObject = dataObject != null && !dataObject.isEmpty();
		CacheDataObject currentDataObject = null;
		if (isRefObject) {
			currentDataObject = objList.getBy(dataObject);
		} else {
			currentDataObject = ds.getDataObject();
		}

		if (currentDataObject != null) {
			int size = currentDataObject.size();
			for (int i = 0; i < size; i++) {
				CacheTable table = currentDataObject.get(i);
				// mode 0 tables are skipped when only detail tables are wanted
				if (onlyDetail) {
					if (table.getMode() == 0) {
						continue;
					}
				}
				String key = table.getKey();
				String caption = table.getCaption();
				// The table key is the value and the label is key, space, caption, e.g. key Head
				// with caption Header shows "Head Header".
				BaseComboItem<String> pair = new BaseComboItem<String>(key, key + " " + caption);
				items.add(pair);
			}
		}
	}
}
