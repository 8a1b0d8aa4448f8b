/*
 * Provides the combo choices for a string property: first a blank entry with empty value and
 * caption, then Data and Title, whose captions come from StringTable's Form group.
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

public class ColumnExpandTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items;

	public ColumnExpandTypeItem() {
		items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("Data", StringTable.getString("Form", "GridColumnExpandTypeData")));
		items.add(new BaseComboItem<String>("Title", StringTable.getString("Form", "GridColumnExpandTypeTitle")));
	}

	/**
	 * Ignores both arguments and returns the same list each time, so the choices never depend on
	 * the edited object.
	 */
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Matches by string form, so two objects with the same TypeConvertor.toString text count as
	 * equal.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
