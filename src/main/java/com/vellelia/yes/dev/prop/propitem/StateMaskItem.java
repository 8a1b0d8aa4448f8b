/*
 * Supplies a fixed three-entry combo list of state values, Enable, Disable and Discard, each
 * paired with a caption looked up from the Form string table. The list is built once in the
 * constructor, and getItemList returns that same instance on every call.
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

public class StateMaskItem implements IComboItemsProvider<String> {

	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public StateMaskItem() {
		items.add(new BaseComboItem<String>("Enable"  ,StringTable.getString("Form", "DictStateEnable")));
		items.add(new BaseComboItem<String>("Disable" ,StringTable.getString("Form", "Disable")));
		items.add(new BaseComboItem<String>("Discard" ,StringTable.getString("Form", "Discard")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		// Values compare equal when their TypeConvertor string forms match, so the runtime type of
		// the stored value does not affect the result.
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
