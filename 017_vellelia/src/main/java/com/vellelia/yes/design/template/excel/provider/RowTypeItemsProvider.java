/*
 * Provides the row type choices for a grid template as string-valued combo items from one shared
 * instance. Each value is a fixed code word, and its label is looked up in the Grid string table.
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

public class RowTypeItemsProvider implements IComboItemsProvider<String>{
	private static RowTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and reuses it from then on.
	 */
	public static RowTypeItemsProvider getInstance(){
		if (instance == null) {
			instance = new RowTypeItemsProvider();
		}
		return instance;
	}

	/**
	 * Returns five row kinds in a fixed order: Head, Fix, Group, Detail, DetailHead. Unlike the
	 * column providers, this list has no empty item.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env,
			IPropertyObject object) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("Head",StringTable.getString("Grid", "RowTypeHead")));
		list.add(new BaseComboItem<String>("Fix",StringTable.getString("Grid", "RowTypeFix")));
		list.add(new BaseComboItem<String>("Group",StringTable.getString("Grid", "RowTypeGroup")));
		list.add(new BaseComboItem<String>("Detail",StringTable.getString("Grid", "RowTypeDetail")));
		list.add(new BaseComboItem<String>("DetailHead",StringTable.getString("Grid", "RowTypeDetailHead")));
		return list;
	}

	/**
	 * Equality is decided on the TypeConvertor.toString text of both values.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}


	
	
}
