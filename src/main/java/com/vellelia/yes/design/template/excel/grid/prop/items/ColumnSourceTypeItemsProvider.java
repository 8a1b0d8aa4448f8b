/*
 * Supplies the column source type choices as the Integer values -1, 0 and 1, each captioned from
 * the "Grid" string table. Only getItemList builds data, and getInstance reuses one lazily created
 * instance.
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
 * 集合列来源类型
 * 
 */
public class ColumnSourceTypeItemsProvider implements IComboItemsProvider<Integer> {

	private static ColumnSourceTypeItemsProvider instance = null;

	public static ColumnSourceTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new ColumnSourceTypeItemsProvider();
		}
		return instance;
	}

	public List<BaseComboItem<Integer>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<Integer>> items = new ArrayList<BaseComboItem<Integer>>();

		// -1 is the entry captioned "Empty" and is placed first. 0 and 1 follow with their own
		// captions.
		items.add(new BaseComboItem<Integer>(
				Integer.valueOf(-1), 
				StringTable.getString("Grid", "Empty")));
		items.add(new BaseComboItem<Integer>(
				Integer.valueOf(0), 
				StringTable.getString("Grid", "ColumnSourceTypeData")));
		items.add(new BaseComboItem<Integer>(
				Integer.valueOf(1), 
				StringTable.getString("Grid", "ColumnSourceTypeCustom")));
		return items;
	}

	/**
	 * Both sides are turned into text before comparing. This lets an Integer item value match a
	 * stored value of another type whose text form is the same.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
