/*
 * Supplies a fixed two-entry combo list of link operation signs (AddDelta and Assign), with
 * captions from the "DataMap" string table group. The constructor fills the list once, and each
 * getItemList call returns it unchanged, whatever environment or property object is passed.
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

public class DataMapOpSignItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMapOpSignItem() {
		items.add(new BaseComboItem<String>("AddDelta", StringTable.getString("DataMap", "LinkOpSignAddDelta")));
		items.add(new BaseComboItem<String>("Assign", StringTable.getString("DataMap", "LinkOpSignAssign")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Equality is judged on the TypeConvertor string forms of both values.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
