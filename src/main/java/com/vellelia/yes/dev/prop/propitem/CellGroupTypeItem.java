/*
 * Supplies the grid cell group choices "None", "RowGroup" and "RowTreeGroup", each captioned from
 * the "Form" string table. The list is built in the constructor and returned on every getItemList
 * call. isEquals compares a key and a value by their string forms.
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

public class CellGroupTypeItem implements IComboItemsProvider<String>{
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}

	public CellGroupTypeItem() {
		items.add(new BaseComboItem<String>("None",StringTable.getString("Form", "GridCellGroupTypeNone")));
		items.add(new BaseComboItem<String>("RowGroup",StringTable.getString("Form", "GridCellGroupTypeRowGroup")));
		items.add(new BaseComboItem<String>("RowTreeGroup",StringTable.getString("Form", "GridCellGroupTypeRowTreeGroup")));
	}

	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
