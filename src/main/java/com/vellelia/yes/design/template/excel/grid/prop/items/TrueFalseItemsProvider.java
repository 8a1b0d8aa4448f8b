/*
 * Offers "true" and "false" string choices with captions from the "Grid" string table, the same
 * content as GridProvider's list. getInstance shares one lazily made instance.
 */
package com.vellelia.yes.design.template.excel.grid.prop.items;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * 是/否属性值下拉列表
 * 
 */
public class TrueFalseItemsProvider implements IComboItemsProvider<String> {

	/**
	 * Shared instance, set on the first getInstance call.
	 */
	private static TrueFalseItemsProvider instance = null;

	public static TrueFalseItemsProvider getInstance() {
		if (instance == null) {
			instance = new TrueFalseItemsProvider();
		}
		return instance;
	}

	/**
	 * Returns a new two-item list each time, "true" first. The arguments are not used.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("true", StringTable.getString("Grid", "True")));
		items.add(new BaseComboItem<String>("false", StringTable.getString("Grid", "False")));
		return items;
	}

	/**
	 * Both values are compared as TypeConvertor text.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
