/*
 * Supplies a fixed two-entry list whose stored values are "Custom" and "Data", with display text
 * looked up in the "Form" string table.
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

public class ExpandSourceTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<>();
	
	/**
	 * Display text is looked up once, when the object is built.
	 */
	public ExpandSourceTypeItem() {
		items.add(new BaseComboItem<String>("Custom", StringTable.getString("Form", "GridColumnExpandSourceTypeCustom")));
		items.add(new BaseComboItem<String>("Data", StringTable.getString("Form", "GridColumnExpandSourceTypeData")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		// Both arguments are ignored, and the list built in the constructor is returned every
		// time.
		return items;
	}

	@Override
	public boolean isEquals(Object a, Object b) {
		return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
	}
}
