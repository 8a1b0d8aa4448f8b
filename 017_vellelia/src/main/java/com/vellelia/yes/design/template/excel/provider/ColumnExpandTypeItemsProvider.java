/*
 * Supplies the fixed choices for a column's expand type as string-valued combo items, handed out
 * through one shared instance. The stored values are fixed in code. Labels come from the Grid
 * string table, so the text shown can follow the language while the stored value stays the same.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ColumnExpandTypeItemsProvider implements IComboItemsProvider<String>{
	
	private static ColumnExpandTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ColumnExpandTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new ColumnExpandTypeItemsProvider();
		}
		return instance;
	}
	
	/**
	 * Builds a new list on each call, in this order: an item with an empty value and the Empty
	 * label, then Data, then Title. Callers may change the list without affecting later calls.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env,IPropertyObject object) {
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("",StringTable.getString("Grid", "Empty")));
		list.add(new BaseComboItem<String>("Data",StringTable.getString("Grid", "ColumnExpandTypeData")));
		list.add(new BaseComboItem<String>("Title",StringTable.getString("Grid", "ColumnExpandTypeTitle")));
		return list;
	}
	
	/**
	 * Two values count as equal when TypeConvertor.toString gives equal text for both.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
}
