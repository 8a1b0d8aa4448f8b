/*
 * Supplies a fixed three-entry combo list for a cell's type: Field, Formula and Const, each paired
 * with a caption read from the Grid section of StringTable. Callers take one shared provider from
 * getInstance, and isEquals lets the combo match a stored value against an item by string form.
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

public class CellTypeItemsProvider implements IComboItemsProvider<String> {
	
	private static CellTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CellTypeItemsProvider getInstance(){
		if(instance == null){
			instance = new CellTypeItemsProvider();
		}
		
		return instance;
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv,
			IPropertyObject source) {
		// Item values are the fixed keys stored in the property; only the captions come from the
		// string table, and a new list is built on each call.
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		list.add(new BaseComboItem<String>("Field",
				StringTable.getString("Grid", "Field")));
		list.add(new BaseComboItem<String>("Formula",
				StringTable.getString("Grid", "Formula")));
		list.add(new BaseComboItem<String>("Const",
				StringTable.getString("Grid", "Const")));
		return list;
	}

	@Override
	public boolean isEquals(Object paramObject1, Object paramObject2) {
		return TypeConvertor.toString(paramObject1).equals(TypeConvertor.toString(paramObject2));
	}

}
