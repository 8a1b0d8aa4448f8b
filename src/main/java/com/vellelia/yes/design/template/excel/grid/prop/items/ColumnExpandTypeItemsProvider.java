/*
 * Supplies the fixed choices for a grid column's expand type: an empty key, "Data" and "Title".
 * Each choice is shown with a caption from the "Grid" string table. getInstance returns one lazily
 * created shared instance.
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
 * 集合列扩展类型
 * 
 */
public class ColumnExpandTypeItemsProvider implements IComboItemsProvider<String> {

	private static ColumnExpandTypeItemsProvider instance = null;

	public static ColumnExpandTypeItemsProvider getInstance() {
		if (instance == null) {
			instance = new ColumnExpandTypeItemsProvider();
		}
		return instance;
	}

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

		// The first entry stores the empty string, which gives the property a blank choice. Its
		// caption comes from the "Empty" string-table entry.
		items.add(new BaseComboItem<String>(
				"", 
				StringTable.getString("Grid", "Empty")));
		items.add(new BaseComboItem<String>(
				"Data", 
				StringTable.getString("Grid", "ColumnExpandTypeData")));
		items.add(new BaseComboItem<String>(
				"Title", 
				StringTable.getString("Grid", "ColumnExpandTypeTitle")));
		return items;
	}

	/**
	 * Matches values by their TypeConvertor string forms rather than by object equality, so a
	 * choice is found whenever the text is the same.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
