/*
 * Offers three grid selection mode choices, Cell, Row and Range, as combo entries with labels from
 * the Form string table.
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

public class SelectionModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Populated once per instance; getItemList returns this same list each time and never uses its
	 * environment or property object arguments.
	 */
	public SelectionModeItem() {
		items.add(new BaseComboItem<String>("Cell", StringTable.getString("Form", "GridSelectionModeCell")));
		items.add(new BaseComboItem<String>("Row", StringTable.getString("Form", "GridSelectionModeRow")));
		items.add(new BaseComboItem<String>("Range", StringTable.getString("Form", "GridSelectionModeRange")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Two values match when their string forms are equal.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
