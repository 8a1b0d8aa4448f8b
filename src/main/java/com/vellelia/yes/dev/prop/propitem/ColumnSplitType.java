/*
 * Gives two string choices for a combo property, an empty value and Period, both captioned from
 * StringTable's DataObject group, and compares values by their string form.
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

public class ColumnSplitType implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public ColumnSplitType() {
		// The empty value carries the ColumnSplitTypeNone caption, so choosing it still shows
		// text.
		items.add(new BaseComboItem<String>("", StringTable.getString("DataObject", "ColumnSplitTypeNone")));
		items.add(new BaseComboItem<String>("Period", StringTable.getString("DataObject", "ColumnSplitTypePeriod")));
	}
	
	/**
	 * Returns the constructor's list itself; both arguments are unused.
	 */
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}


}
