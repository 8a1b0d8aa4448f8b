/*
 * Lists the three data source types for a tree view, Dict, Group and Custom, as a fixed combo list
 * captioned from the Form string table. The list is filled once per instance, getItemList returns
 * it without consulting its arguments, and isEquals compares values by their TypeConvertor string
 * forms.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class TreeDataSourceTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public TreeDataSourceTypeItem() {
		items.add(new BaseComboItem<String>("Dict", StringTable.getString("Form", "TreeViewDataSourceTypeDict")));
		items.add(new BaseComboItem<String>("Group", StringTable.getString("Form", "TreeViewDataSourceTypeGroup")));
		items.add(new BaseComboItem<String>("Custom", StringTable.getString("Form", "TreeViewDataSourceTypeCustom")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
