/*
 * Supplies the fixed list of cell-type choices for a combo property editor, pairing integer codes
 * with captions looked up in the "Grid" string table. One shared instance is reached through
 * getInstance.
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

public class CellTypeItemsProvider implements IComboItemsProvider<Integer> {
	
	private CellTypeItemsProvider() {
		
	}
	
	@Override
	public List<BaseComboItem<Integer>> getItems(IConfigEnv env, IConfigObject object, IProperty property) {
		
		IGridPropEnv gridContext = (IGridPropEnv) env;
		ArrayList<BaseComboItem<Integer>> items = new ArrayList<BaseComboItem<Integer>>();
		items.add(new BaseComboItem<Integer>(209, StringTable.getString("Grid", "CellTypeLabel")));        //标签
		items.add(new BaseComboItem<Integer>(215, StringTable.getString("Grid", "CellTypeText")));          //文本框
		items.add(new BaseComboItem<Integer>(210, StringTable.getString("Grid", "CellTypeNumber")));  //数字框
		items.add(new BaseComboItem<Integer>(206, StringTable.getString("Grid", "CellTypeDict")));  //字典类型
		return items;
	}
	
	/**
	 * Returns false for any pair of values.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return false;
	}
	
	private static CellTypeItemsProvider instance = null;
	
	/**
	 * Creates the instance on first call and returns the same object afterwards; the constructor
	 * is private, so this is the only way to get one.
	 */
	public static CellTypeItemsProvider getInstance() {
		if(null == instance) {
			instance = new CellTypeItemsProvider();
		}
		return instance;
	}
}
