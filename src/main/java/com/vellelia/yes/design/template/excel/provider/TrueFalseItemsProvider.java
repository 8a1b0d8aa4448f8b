/*
 * Offers a yes/no choice as two string-valued combo items from one shared instance, with labels
 * from the Grid string table.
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

public class TrueFalseItemsProvider implements IComboItemsProvider<String>{
	private static TrueFalseItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static TrueFalseItemsProvider getInstance() {
		if (instance == null) {
			instance = new TrueFalseItemsProvider();
		}
		return instance;
	}
	
	/**
	 * The values are the strings "true" and "false", not Booleans, which matches the provider's
	 * String type. A new two-item list is built on each call.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env,
			IPropertyObject object) {
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("true",StringTable.getString("Grid", "True")));
		list.add(new BaseComboItem<String>("false",StringTable.getString("Grid", "False")));
		return list;
	}

	/**
	 * Equal when TypeConvertor.toString gives the same text for both values. For example,
	 * Boolean.TRUE matches "true" when it renders that way.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
	
}
