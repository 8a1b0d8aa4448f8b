/*
 * Offers the Head and Detail table modes as a fixed combo list whose captions come from the
 * DataObject section of the string table. The constructor fills the list once, getItemList returns
 * it without consulting its arguments, and isEquals compares values by their string form.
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

public class TableModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public TableModeItem() {
		items.add(new BaseComboItem<String>("Head", StringTable.getString("DataObject", "TableModeHead")));
		items.add(new BaseComboItem<String>("Detail", StringTable.getString("DataObject", "TableModeDetail")));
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
