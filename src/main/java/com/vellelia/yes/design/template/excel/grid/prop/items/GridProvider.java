/*
 * Offers the two boolean choices "true" and "false" as String values, captioned from the "Grid"
 * string-table entries "True" and "False". getInstance returns one lazily created shared instance.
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
 * 表格的布尔属性值下拉列表
 * 
 */
public class GridProvider implements IComboItemsProvider<String> {

	private static GridProvider instance = null;

	public static GridProvider getInstance() {
		if (instance == null) {
			instance = new GridProvider();
		}
		return instance;
	}

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		// The stored values are the strings "true" and "false", not Boolean objects, which fits
		// the provider's String item type.
		items.add(new BaseComboItem<String>("true", StringTable.getString("Grid", "True")));
		items.add(new BaseComboItem<String>("false", StringTable.getString("Grid", "False")));
		return items;
	}

	/**
	 * Because both sides become strings, a stored value of a non-String type still matches when
	 * its text form equals an item value.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
