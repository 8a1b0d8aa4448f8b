/*
 * Offers three fixed cell-type choices for a combo property. Each choice pairs a stored key
 * ("Field", "Formula" or "Const") with a caption looked up in the "Grid" string table. getInstance
 * hands out one lazily created shared instance, while the public constructor still allows separate
 * instances.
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
 * 单元格属性值下拉列表
 * 
 */
public class CellTypeItemsProvider implements IComboItemsProvider<String> {

	/**
	 * Shared instance, created on the first getInstance call and reused on every later call.
	 */
	private static CellTypeItemsProvider instance = null;

	public CellTypeItemsProvider() {
	}

	public static CellTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new CellTypeItemsProvider();
		}
		return instance;
	}

	/**
	 * Builds a new list on every call, in the order Field, Formula, Const. Neither env nor object
	 * affects the result.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>(
				"Field", 
				StringTable.getString("Grid", "Field")));
		items.add(new BaseComboItem<String>(
				"Formula", 
				StringTable.getString("Grid", "Formula")));
		items.add(new BaseComboItem<String>(
				"Const", 
				StringTable.getString("Grid", "Const")));
		return items;
	}

	/**
	 * Both values pass through TypeConvertor.toString before the comparison, so values of
	 * different types match when their text forms are equal.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
