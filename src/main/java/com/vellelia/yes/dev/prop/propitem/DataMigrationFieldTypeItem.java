/*
 * Supplies a fixed combo list of source field kinds for data migration (Field, Const and Formula),
 * with captions from the "Form" string table group. It has the same keys as the data map field
 * type list but puts Field first, so Field is the first entry shown. The list is built once and
 * returned unchanged by getItemList.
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

public class DataMigrationFieldTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMigrationFieldTypeItem() {
		items.add(new BaseComboItem<String>("Field", StringTable.getString("Form", "Field")));
		items.add(new BaseComboItem<String>("Const", StringTable.getString("Form", "Const")));
		items.add(new BaseComboItem<String>("Formula", StringTable.getString("Form", "Formula")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Values are compared by their TypeConvertor string forms.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
