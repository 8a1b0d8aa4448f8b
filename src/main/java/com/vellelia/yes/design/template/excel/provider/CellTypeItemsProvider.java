/*
 * Provides the cell type choices (field, formula, constant) as string-valued combo items from one
 * shared instance. Labels come from the Grid string table.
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

public class CellTypeItemsProvider implements IComboItemsProvider<String>{
	private static CellTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns it on every later call.
	 */
	public static CellTypeItemsProvider getInstance(){
		if (instance == null) {
			instance = new CellTypeItemsProvider();
		}
		return instance;
	}
	
	/**
	 * Builds a new three-item list on each call. The stored values are the fixed words Field,
	 * Formula and Const, and each uses the label key of the same name.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env,IPropertyObject object) {
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("Field",StringTable.getString("Grid", "Field")));
		list.add(new BaseComboItem<String>("Formula",StringTable.getString("Grid","Formula")));
		list.add(new BaseComboItem<String>("Const",StringTable.getString("Grid", "Const")));
		return list;
	}

	/**
	 * Two values match when their TypeConvertor.toString texts are equal.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
