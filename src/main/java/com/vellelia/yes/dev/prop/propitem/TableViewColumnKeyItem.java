/*
 * Builds the column choices for a component inside a table view, anew on each request. getItemList
 * clears the shared list, adds a blank no-field entry, climbs to the ancestor of type 264, and
 * uses that ancestor's location to pick the table view row whose table key names the data table.
 * addItems then appends every column of that table from the form's cached data object.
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
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class TableViewColumnKeyItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		items.clear();
		
		// The blank entry always comes first so a column can be left unbound. It is the only entry
		// when no ancestor, data object or table is found.
		items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoField")));
		
		BaseDesignComponent2 column = (BaseDesignComponent2)obj;
		// 264: component type of the ancestor whose parent is the table view
		BaseDesignComponent2 tableView = column.getTypeAncestor(264);
		
		if (tableView != null) {
			DesignTableView2 tv = (DesignTableView2)tableView.getParent();
			// The ancestor's location serves as the row index into the table view, so it must be
			// an Integer.
			int location = (Integer)tableView.getLocation();
			String tableKey = tv.getTableRow(location).getTableKey();
			addItems(tv.getSite().getFormKey(), tableKey);
		}
		
		return items;
	}
	
	private void addItems(String formKey, String tableKey) {
		CacheDataObject dataObject = Cache.getDataObject(formKey);
		
		if (dataObject == null) {
			return;
		}
		
		CacheTable table = dataObject.getBy(tableKey);
		
		if (table == null) {
			return;
		}
		
		int count = table.size();
		
		for (int index = 0; index < count; index++) {
			CacheColumn column = table.get(index);
			
			String key = column.getKey();
			String caption = column.getCaption();
			
			// A column with key Qty and caption Quantity is shown as "Qty Quantity" and stores
			// Qty.
			items.add(new BaseComboItem<String>(key, key + " " + caption));
		}
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}
}
