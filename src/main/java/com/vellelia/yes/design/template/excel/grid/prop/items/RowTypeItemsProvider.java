/*
 * Offers the five row-type keys Head, Fix, Group, Detail and DetailHead, each with a caption from
 * the "Grid" string table. A shared instance comes from getInstance, and the public constructor
 * also permits direct creation.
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
 * 行类型下拉列表
 * 
 */
public class RowTypeItemsProvider implements IComboItemsProvider<String> {

	private static RowTypeItemsProvider instance = null;

	public RowTypeItemsProvider() {
	}

	public static RowTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new RowTypeItemsProvider();
		}
		return instance;
	}

	/**
	 * The order in which the items are added is the order of the returned list. No input is
	 * consulted, and a new list is built on each call.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>(
				"Head",
				StringTable.getString("Grid", "RowTypeHead")));
		items.add(new BaseComboItem<String>(
				"Fix",
				StringTable.getString("Grid", "RowTypeFix")));
		items.add(new BaseComboItem<String>(
				"Group",
				StringTable.getString("Grid", "RowTypeGroup")));
		items.add(new BaseComboItem<String>(
				"Detail",
				StringTable.getString("Grid", "RowTypeDetail")));
		items.add(new BaseComboItem<String>(
				"DetailHead",
				StringTable.getString("Grid", "RowTypeDetailHead")));
		return items;
	}

	/**
	 * Compares the values by their TypeConvertor string forms.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
