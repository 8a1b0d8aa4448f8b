/*
 * Builds the four column-type choices Fix, Detail, Group and Total for a string combo property,
 * with captions from StringTable's Form group, and hands the same list to every getItemList call.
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

public class ColumnTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items;

	/**
	 * No blank entry is added, so getItemList yields only these four values, in this order.
	 */
	public ColumnTypeItem() {
		items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("Fix", StringTable.getString("Form", "GridColumnTypeFix")));
		items.add(new BaseComboItem<String>("Detail", StringTable.getString("Form", "GridColumnTypeDetail")));
		items.add(new BaseComboItem<String>("Group", StringTable.getString("Form", "GridColumnTypeGroup")));
		items.add(new BaseComboItem<String>("Total", StringTable.getString("Form", "GridColumnTypeTotal")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Equality is by TypeConvertor text, so any object whose string form is "Fix" matches the Fix
	 * item.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
