/*
 * Provides three sliding layout panel style choices, Drawer, Sliding and Toggle, each value paired
 * with a label looked up in the Form string table.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动面板样式
 */
public class SlidingLayoutPanelStyleItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Entries are added once when the instance is created; getItemList then returns this same list
	 * on every call, ignoring its arguments.
	 */
	public SlidingLayoutPanelStyleItem() {
		
		items.add(new BaseComboItem<String>("Drawer", StringTable.getString("Form", "SlidingLayoutPanelStyleDrawer")));
		items.add(new BaseComboItem<String>("Sliding", StringTable.getString("Form", "SlidingLayoutPanelStyleSliding")));
		items.add(new BaseComboItem<String>("Toggle", StringTable.getString("Form", "SlidingLayoutPanelStyleToggle")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Values count as equal when their string forms match.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
