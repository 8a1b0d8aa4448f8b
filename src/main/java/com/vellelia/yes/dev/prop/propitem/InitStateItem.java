/*
 * Supplies four fixed form open-state choices (Default, New, Edit, Delete) with captions from the
 * "Form" string table. There is no shared instance, so each object builds its own list and
 * translates its captions at construction.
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

public class InitStateItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public InitStateItem() {
		// Captions are looked up once here; a later change of string table does not affect an
		// existing object.
		items.add(new BaseComboItem<String>("Default", StringTable.getString("Form", "FormOpenStateTypeDefault")));
		items.add(new BaseComboItem<String>("New", StringTable.getString("Form", "FormOpenStateTypeNew")));
		items.add(new BaseComboItem<String>("Edit", StringTable.getString("Form", "FormOpenStateTypeEdit")));
		items.add(new BaseComboItem<String>("Delete", StringTable.getString("Form", "FormOpenStateTypeDelete")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Returns that object's own list without looking at the arguments.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		// Compares the TypeConvertor string forms of both values.
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
