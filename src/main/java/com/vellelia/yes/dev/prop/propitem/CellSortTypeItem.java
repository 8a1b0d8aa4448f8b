/*
 * Supplies the grid cell sort choices "None", "Asc" and "Desc", each captioned from the "Form"
 * string table. The constructor fills the list once, and getItemList returns it unchanged on every
 * call. isEquals compares key and value as strings.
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

public class CellSortTypeItem implements IComboItemsProvider<String>{
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}

	public CellSortTypeItem() {
		items.add(new BaseComboItem<String>("None",StringTable.getString("Form", "GridCellSortTypeNone")));
		items.add(new BaseComboItem<String>("Asc",StringTable.getString("Form", "GridCellSortTypeAsc")));
		items.add(new BaseComboItem<String>("Desc",StringTable.getString("Form", "GridCellSortTypeDesc")));
	}

	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
	
}
