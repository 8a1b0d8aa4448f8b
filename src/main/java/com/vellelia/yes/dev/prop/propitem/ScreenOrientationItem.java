/*
 * Offers three screen orientation choices, unspecified, landscape and portrait, for a property
 * combo, with labels resolved from the Form string table.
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

/*
 * 屏幕方向枚举
 * 
 * */
public class ScreenOrientationItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * The order set here is the order callers receive; getItemList returns this instance without
	 * looking at its arguments.
	 */
	public ScreenOrientationItem() {
		//默认
		items.add(new BaseComboItem<String>("unspecified",StringTable.getString("Form", "Unspecified")));
		
		items.add(new BaseComboItem<String>("landscape",StringTable.getString("Form", "Landscape")));
		items.add(new BaseComboItem<String>("portrait",StringTable.getString("Form", "Portrait")));
	}
	 
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Compares the string forms of both values.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
