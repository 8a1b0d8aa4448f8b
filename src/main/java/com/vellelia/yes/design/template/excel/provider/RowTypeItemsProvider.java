/*
 * Supplies the five row-type choices Head, Fix, Group, Detail and DetailHead as string values,
 * each with a caption from the Grid section of StringTable. Callers take the shared instance from
 * getInstance, and isEquals matches a stored row type against the items by string form.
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
	 * Creates the provider on the first call and returns the same one afterwards.
	 */
	public static RowTypeItemsProvider getInstance(){
		if(instance == null){
			instance = new RowTypeItemsProvider();
		}
		
		return instance;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv,
			IPropertyObject obj) {
		// A new list is built on every call, so a caller may alter the returned list without
		// affecting later results.
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("Head",
				StringTable.getString("Grid", "RowTypeHead")));
		list.add(new BaseComboItem<String>("Fix",
				StringTable.getString("Grid", "RowTypeFix")));
		list.add(new BaseComboItem<String>("Group",
				StringTable.getString("Grid", "RowTypeGroup")));
		list.add(new BaseComboItem<String>("Detail",
				StringTable.getString("Grid", "RowTypeDetail")));
		// DetailHead is a value distinct from Detail and Head, because matching is on the whole
		// string.
		list.add(new BaseComboItem<String>("DetailHead",
				StringTable.getString("Grid", "RowTypeDetailHead")));
		return list;
	}

	@Override
	public boolean isEquals(Object paramValue, Object savedValue) {
		// Compares TypeConvertor string forms, so the result depends on exact text, including
		// case.
		return TypeConvertor.toString(paramValue).equals(TypeConvertor.toString(savedValue));
	}

}
