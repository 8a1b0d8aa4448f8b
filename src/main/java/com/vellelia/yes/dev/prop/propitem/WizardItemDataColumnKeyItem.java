/*
 * Builds the combo of column keys for a wizard list item's data binding, read from the cached data
 * object of the form that holds the item. Every getItemList call clears the shared items list and
 * refills it: first a blank value captioned by the "NoField" string, then one entry per column of
 * the bound table.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

import java.util.ArrayList;
import java.util.List;

public class WizardItemDataColumnKeyItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		items.clear();
		items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoField")));

		// The property object must be a DesignWizardItem whose meta object is a MetaWizardItem, or
		// the casts fail.
		DesignWizardItem item = (DesignWizardItem) propertyObject;
		MetaWizardItem column = (MetaWizardItem) item.getMetaObject();
		// With no data binding the key stays empty, but the lookup still runs.
		String tableKey = "";
		if(column.getDataBinding() != null){
			tableKey = column.getDataBinding().getTableKey();
		}
		addItems(item.getComponent().getSite().getFormKey(), tableKey);

		return items;
	}
	
	@Override
	public boolean isEquals(Object value1, Object value2){
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

	/**
	 * Columns are added in table order, and each shows its key and caption joined by a space, so
	 * key "Qty" with caption "Quantity" reads "Qty Quantity". A missing data object or table
	 * leaves only the blank entry.
	 */
	private void addItems(String formKey, String tableKey) {
		CacheDataObject dataObject = Cache.getDataObject(formKey);
		CacheTable table;
		if (dataObject != null && (table = dataObject.getBy(tableKey)) != null) {
			CacheColumn field;
			for (int i = 0; i < table.size(); i++) {
				field = table.get(i);
				String key = field.getKey();
				String caption = field.getCaption();
				items.add(new BaseComboItem<String>(key, key + " " + caption));
			}
		}
	}

}
