/*
 * Provides the five grid row type choices, Fix, Detail, Group, Total and TreeRow, as combo entries
 * whose labels come from the Form string table.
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
 * 表格行类型
 */
public class RowTypeItem implements IComboItemsProvider<String> {
	
	/**
	 * Filled once in the constructor and never changed afterwards in this class; every getItemList
	 * call returns it as is.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public RowTypeItem() {
		items.add(new BaseComboItem<String>("Fix", StringTable.getString("Form", "GridRowTypeFix")));
		items.add(new BaseComboItem<String>("Detail", StringTable.getString("Form", "GridRowTypeDetail")));
		items.add(new BaseComboItem<String>("Group", StringTable.getString("Form", "GridRowTypeGroup")));
		items.add(new BaseComboItem<String>("Total", StringTable.getString("Form", "GridRowTypeTotal")));
		items.add(new BaseComboItem<String>("TreeRow", StringTable.getString("Form", "GridRowTypeTreeRow")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Equality goes through the string form of both values, so two objects that convert to the
	 * same text count as equal.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
