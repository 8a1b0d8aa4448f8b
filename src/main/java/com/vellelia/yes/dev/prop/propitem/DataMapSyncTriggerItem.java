/*
 * Supplies a fixed four-entry combo list of sync trigger choices (NoOpt, BillSave, InstanceStart
 * and Async), with captions from the "BPM" string table group. The constructor creates the entries
 * once, in the order they are shown, and getItemList returns that same list for any arguments.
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

public class DataMapSyncTriggerItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMapSyncTriggerItem() {
		items.add(new BaseComboItem<String>("NoOpt", StringTable.getString("BPM", "SyncTriggerInstanceNoOpt")));
		items.add(new BaseComboItem<String>("BillSave", StringTable.getString("BPM", "SyncTriggerBillSave")));
		items.add(new BaseComboItem<String>("InstanceStart", StringTable.getString("BPM", "SyncTriggerInstanceStart")));
		// The saved value is the key "Async", while its caption is looked up under
		// SyncTriggerInstanceEnd, so renaming one does not change the other.
		items.add(new BaseComboItem<String>("Async", StringTable.getString("BPM", "SyncTriggerInstanceEnd")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return this.items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Selection changes are found by comparing the TypeConvertor string forms of the new and
		// old values.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
}
