/*
 * Supplies the choices for a column-key combo box in the form designer. getItemList works out the
 * table key from the edited object's kind (grid cell, grid column, list-view column or other
 * component) and gets the form key from the property context. It then calls addItems, which
 * appends one entry per column of that table, taken from the shared design cache. The list always
 * starts with an empty-key "NoField" entry, so it is never empty.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.List;

public class DBColumnKeyItem implements IComboItemsProvider<String> {

	/**
	 * The same list instance is cleared, refilled and returned on every call, so whatever an
	 * earlier call returned is replaced.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DBColumnKeyItem() {
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		items.clear();
		items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoField")));
		String tableKey = null;

		if (object instanceof PropDesignGridCell2) {
			// grid cell
			PropDesignGridCell2 propCell = (PropDesignGridCell2) object;
			DesignGridModel2 model = propCell.getGrid().getModel();
			boolean isFixedCell = false;
			int rowIndex = propCell.getRowIndex();
			DesignGridRow2 row = model.getRow(rowIndex);
			// A row of type 2 gets its table key from the grid's rows instead of its own cell. Any
			// other row reads the key from the cell's data binding, and a cell with no binding
			// leaves tableKey null.
			if (row.getType() == 2) {
				isFixedCell = false;
			} else {
				isFixedCell = true;
				MetaGridCell metaCell = (MetaGridCell) propCell.getCell().getMetaObject();
				MetaDataBinding dataBinding = metaCell.getDataBinding();
				if (dataBinding != null) {
					tableKey = dataBinding.getTableKey();
				}
			}

			// repeat cell need search the fix row to get tableKey
			if (!isFixedCell) {
				// Scans rows top-down and takes the table key of the first row whose meta row type
				// is 2; if none matches, tableKey stays null and only the empty entry is offered.
				for (int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
					DesignGridRow2 currentRow = model.getRow(i);
					MetaGridRow metaRow = (MetaGridRow) currentRow.getMetaObject();
					if (metaRow.getRowType() == 2) {
						tableKey = metaRow.getTableKey();
						break;
					}
				}
			}
		} else if (object instanceof PropDesignGridColumn2) {
			// grid column
			PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) object;
			DesignGridModel2 model = propColumn.getGrid().getModel();
			// need search the fix row to get tableKey
			for (int i = 0; i < model.getRowCount(); i++) {
				DesignGridRow2 row = model.getRow(i);
				MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
				if (metaRow.getRowType() == 2) {
					tableKey = metaRow.getTableKey();
					break;
				}
			}
		} else if (object instanceof DesignListViewColumn) {
			// list view
			DesignListViewColumn listColumn = (DesignListViewColumn) object;
			BaseDesignList list = (BaseDesignList) listColumn.getModel().getComponent();
			tableKey = list.getTableKey();
		} else {
			// component
			BaseDesignComponent2 component = (BaseDesignComponent2) object;
			MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
			tableKey = metaComponent.getTableKey();
		}

		// env must be an IPropContext whose aspect is a FormUIAspect2, since the form key is read
		// from that aspect.
		IPropContext context = (IPropContext) env;
		FormUIAspect2 aspect = (FormUIAspect2) context.getAspect();
		String formKey = aspect.getForm().getFormKey();

		this.addItems(formKey, tableKey);
		return items;
	}

	/**
	 * Returns without adding anything if the form is not cached, has no data source, or tableKey
	 * is null or empty.
	 */
	private void addItems(String formKey, String tableKey) {
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();

		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(formKey);
		if (cacheForm == null) {
			return;
		}

		if (cacheForm.getDataSource() == null) {
			return;
		}

		CacheDataSource cahceDataSource = cacheForm.getDataSource();

		if (tableKey == null || tableKey.isEmpty()) {
			return;
		}
		
		String refObjectKey = cahceDataSource.getRefKey();

		// With no reference key, the data source's own data object is used; otherwise the data
		// object is looked up by that key in the cache's global list. Both paths build items the
		// same way.
		if (refObjectKey == null || refObjectKey.isEmpty()) {
			CacheDataObject cacheDataObject = cahceDataSource.getDataObject();
			if (cacheDataObject != null) {
				CacheTable cacheTable = cacheDataObject.getBy(tableKey);
				if (cacheTable != null) {
					for (int i = 0; i < cacheTable.size(); i++) {
						CacheColumn cacheColumn = cacheTable.get(i);
						String key = cacheColumn.getKey();
						String caption = cacheColumn.getCaption();
						// The label joins key and caption with a space, e.g. key Amount with
						// caption Total shows "Amount Total". A missing table adds nothing.
						items.add(new BaseComboItem<String>(key, key + " " + caption));
					}
				}
			}
		} else {
			CacheDataObject cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
			if (cacheDataObject != null) {
				CacheTable cacheTable = cacheDataObject.getBy(tableKey);
				if (cacheTable != null) {
					int size = cacheTable.size();
					for (int i = 0; i < size; i++) {
						CacheColumn cacheColumn = cacheTable.get(i);
						String key = cacheColumn.getKey();
						String caption = cacheColumn.getCaption();
						items.add(new BaseComboItem<String>(key, key + " " + caption));
					}
				}
			}
		}
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Values count as equal when their TypeConvertor.toString forms match, whatever their
		// types.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
}
