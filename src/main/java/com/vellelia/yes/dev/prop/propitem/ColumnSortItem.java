/*
 * Offers the sort choices None, Asc and Desc for a string combo property, with captions from
 * StringTable's DataObject group; getItemList returns the constructor's list and isEquals compares
 * string forms.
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

public class ColumnSortItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	/**
	 * There is no empty-value entry; "no sorting" is the explicit value "None", listed first.
	 */
	public ColumnSortItem() {
		items.add(new BaseComboItem<String>("None", StringTable.getString("DataObject", "ColumnSortNone")));
		items.add(new BaseComboItem<String>("Asc", StringTable.getString("DataObject", "ColumnSortAsc")));
		items.add(new BaseComboItem<String>("Desc", StringTable.getString("DataObject", "ColumnSortDesc")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * String.equals is case-sensitive, so only an object whose string form is exactly "Asc"
	 * matches the Asc item.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
