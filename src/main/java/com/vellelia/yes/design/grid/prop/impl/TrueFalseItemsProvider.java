/*
 * Offers a yes/no choice for a combo property editor. It stores the strings "true" and "false"
 * with fixed captions rather than string-table lookups, and is reached through a lazily created
 * shared instance.
 */
package com.vellelia.yes.design.grid.prop.impl;

import com.vellelia.yes.design.grid.prop.IGridPropEnv;
import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.editor.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.ArrayList;
import java.util.List;

public class TrueFalseItemsProvider implements IComboItemsProvider<String> {
	
	private TrueFalseItemsProvider() {
		
	}
	
	@Override
	public List<BaseComboItem<String>> getItems(IConfigEnv env, IConfigObject object, IProperty property) {
		
		IGridPropEnv gridContext = (IGridPropEnv) env;
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		// The stored values are strings, not booleans, so whoever reads the property gets "true"
		// or "false" as text.
		items.add(new BaseComboItem<String>("true", "是"));
		items.add(new BaseComboItem<String>("false", "否"));
		return items;
	}
	
	public boolean isEquals(Object newValue, Object oldValue) {
		return false;
	}
	
	private static TrueFalseItemsProvider instance = null;
	
	/**
	 * Lazily creates the single instance on first call and returns it on every later call.
	 */
	public static TrueFalseItemsProvider getInstance() {
		if(null == instance) {
			instance = new TrueFalseItemsProvider();
		}
		return instance;
	}
}
