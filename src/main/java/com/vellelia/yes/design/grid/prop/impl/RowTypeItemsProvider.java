/*
 * Supplies the two row-type choices for a combo property editor, fixed rows and detail rows, with
 * captions from the "Grid" string table. Codes 0 and 2 are the values stored. It is reached
 * through a lazily created shared instance.
 */
package com.vellelia.yes.design.grid.prop.impl;

import com.vellelia.yes.design.grid.prop.IGridPropEnv;
import com.vellelia.yes.design.i18n.StringTable;
import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.editor.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.ArrayList;
import java.util.List;

public class RowTypeItemsProvider implements IComboItemsProvider<Integer> {
	
	private RowTypeItemsProvider() {
		
	}
	
	@Override
	public List<BaseComboItem<Integer>> getItems(IConfigEnv env, IConfigObject object, IProperty property) {
		// The environment is cast to IGridPropEnv even though only static captions are used, so
		// any other env type throws ClassCastException here.
		IGridPropEnv gridContext = (IGridPropEnv) env;
		ArrayList<BaseComboItem<Integer>> items = new ArrayList<BaseComboItem<Integer>>();
		items.add(new BaseComboItem<Integer>(0, StringTable.getString("Grid", "RowTypeFix")));  //固定行
		items.add(new BaseComboItem<Integer>(2, StringTable.getString("Grid", "RowTypeDetail")));  //明细
		return items;
	}
	
	/**
	 * Returns false for every pair of values.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return false;
	}
	
	private static RowTypeItemsProvider instance = null;
	
	/**
	 * Created on first call and reused after; the private constructor leaves this as the only
	 * source of instances.
	 */
	public static RowTypeItemsProvider getInstance() {
		if(null == instance) {
			instance = new RowTypeItemsProvider();
		}
		return instance;
	}
}
