/*
 * Supplies a fixed three-entry combo list of field value kinds (Const, Field and Formula) for a
 * property editor, with captions from the "Form" string table group. The constructor builds the
 * list once, and every getItemList call returns that same list whatever arguments it gets.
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

public class DataMapFieldTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMapFieldTypeItem() {
		items.add(new BaseComboItem<String>("Const", StringTable.getString("Form", "Const")));
		items.add(new BaseComboItem<String>("Field", StringTable.getString("Form", "Field")));
		items.add(new BaseComboItem<String>("Formula", StringTable.getString("Form", "Formula")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Two values match when their TypeConvertor string forms are equal, so the check compares
		// key text, not object identity.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
