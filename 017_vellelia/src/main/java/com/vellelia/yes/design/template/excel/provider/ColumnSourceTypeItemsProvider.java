/*
 * Offers the column source type choices as integer-valued combo items for a property editor,
 * through one shared instance. The integer values are fixed in code, and the labels are read from
 * the Grid string table.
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

public class ColumnSourceTypeItemsProvider implements IComboItemsProvider<Integer>{
	private static ColumnSourceTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ColumnSourceTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new ColumnSourceTypeItemsProvider();
		}
		return instance;
	}

	/**
	 * Adds three items to a new list: -1 with the Empty label, then 0 for data and 1 for custom. A
	 * stored value maps to its label only through these pairs.
	 */
	public List<BaseComboItem<Integer>> getItemList(IConfigEnv env,
			IPropertyObject object) {
		ArrayList<BaseComboItem<Integer>> list = new ArrayList<BaseComboItem<Integer>>();
		list.add(new BaseComboItem<Integer>(Integer.valueOf(-1),StringTable.getString("Grid", "Empty")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(0),StringTable.getString("Grid", "ColumnSourceTypeData")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1),StringTable.getString("Grid", "ColumnSourceTypeCustom")));
		return list;
	}

	/**
	 * Compares by string form, so an Integer 1 and the text "1" match whenever
	 * TypeConvertor.toString renders both as "1".
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
	
}
