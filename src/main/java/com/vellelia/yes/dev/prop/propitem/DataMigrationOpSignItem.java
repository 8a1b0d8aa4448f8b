/*
 * Supplies a fixed three-entry combo list of operation signs for data migration source fields
 * (AddDelta, AddValue and Assign), with captions from the "DataMigration" string table group.
 * Unlike the data map sign list, it also offers AddValue. The constructor creates the list once,
 * and every getItemList call returns it as is.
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

public class DataMigrationOpSignItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMigrationOpSignItem() {
		items.add(new BaseComboItem<String>("AddDelta",
				StringTable.getString("DataMigration", "DMSourceFieldOpSignAddDelta")));
		items.add(new BaseComboItem<String>("AddValue",
				StringTable.getString("DataMigration", "DMSourceFieldOpSignAddValue")));
		items.add(new BaseComboItem<String>("Assign",
				StringTable.getString("DataMigration", "DMSourceFieldOpSignAssign")));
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
