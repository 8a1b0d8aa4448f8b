/*
 * Provides the two slide position choices, Left and Right, for a sliding layout panel, each with a
 * label from the Form string table.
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
 * 滑动面板左右滑动类型
 */
public class SlidingLayoutPanelSlidPositionItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Built once in the constructor; getItemList returns this list unchanged on every call.
	 */
	public SlidingLayoutPanelSlidPositionItem() {
		
		items.add(new BaseComboItem<String>("Left", StringTable.getString("Form", "SlidingLayoutPanelSlidPositionLeft")));
		items.add(new BaseComboItem<String>("Right", StringTable.getString("Form", "SlidingLayoutPanelSlidPositionRight")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Compares values by their string form, so equal text counts as equal.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
