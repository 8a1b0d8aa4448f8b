/*
 * Supplies a fixed two-entry combo list of grouping policies for a data migration source field
 * (Discrete and Period), with captions from the "DataMigration" string table group. The
 * constructor builds the list once, and every getItemList call returns it, ignoring the
 * environment and property object arguments.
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

public class DataMigrationGroupingPolicyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMigrationGroupingPolicyItem() {
		items.add(new BaseComboItem<String>("Discrete",
				StringTable.getString("DataMigration", "DMSourceFieldGroupingPolicyDiscrete")));
		items.add(new BaseComboItem<String>("Period",
				StringTable.getString("DataMigration", "DMSourceFieldGroupingPolicyPeriod")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Selection changes are found by comparing the TypeConvertor string forms of the new and
		// old values.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
