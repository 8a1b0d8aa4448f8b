/*
 * Supplies the two row expand type choices, Dict and Formula, for a grid property combo, with
 * labels localized through the Form string table.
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

public class RowExpandTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Built once per instance; getItemList hands back this list unchanged and never reads the
	 * environment or property object.
	 */
	public RowExpandTypeItem() {
		items.add(new BaseComboItem<String>("Dict", StringTable.getString("Form", "GridCellRowExpandTypeDict")));
		items.add(new BaseComboItem<String>("Formula", StringTable.getString("Form", "GridRowCellExpandTypeFormula")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Values match when their string forms are equal.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
