/*
 * Supplies four scroll type choices, Visible, Scroll, Hidden and Auto, each paired with a label
 * from the Form string table.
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

public class ScrollTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Labels are resolved once when the instance is made; later calls to getItemList return this
	 * list as built, whatever environment or property object is passed.
	 */
	public ScrollTypeItem() {
		items.add(new BaseComboItem<String>("Visible", StringTable.getString("Form", "ScrollTypeVisible")));
		items.add(new BaseComboItem<String>("Scroll", StringTable.getString("Form", "ScrollTypeScroll")));
		items.add(new BaseComboItem<String>("Hidden", StringTable.getString("Form", "ScrollTypeHidden")));
		items.add(new BaseComboItem<String>("Auto", StringTable.getString("Form", "ScrollTypeAuto")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Values are compared through their string forms.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
