/*
 * Lists the four table view row types, Fix, Detail, Group and GroupTail, as a fixed combo list
 * captioned from the Form string table. The first three reuse the grid row type captions, while
 * GroupTail has its own table row caption. The list is built once and returned as the same
 * instance on every call.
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

public class TableViewRowTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public TableViewRowTypeItem() {
		items.add(new BaseComboItem<String>("Fix", StringTable.getString("Form", "GridRowTypeFix")));
		items.add(new BaseComboItem<String>("Detail", StringTable.getString("Form", "GridRowTypeDetail")));
		items.add(new BaseComboItem<String>("Group", StringTable.getString("Form", "GridRowTypeGroup")));
		items.add(new BaseComboItem<String>("GroupTail", StringTable.getString("Form", "TableRowTypeGroupTail")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
