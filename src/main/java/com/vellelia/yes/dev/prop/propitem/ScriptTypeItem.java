/*
 * Provides two script type choices, Formula and JavaScript, for a property combo, with labels from
 * the General string table.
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

public class ScriptTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Built once; getItemList returns this list unchanged on each call without reading its
	 * arguments.
	 */
	public ScriptTypeItem() {
		this.items.add(new BaseComboItem<String>("Formula", StringTable.getString("General", "ScriptTypeFormula")));
		this.items.add(new BaseComboItem<String>("JavaScript", StringTable.getString("General", "ScriptTypeJavaScript")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return this.items;
	}
	
	/**
	 * Compares values by their string form, so equal text means equal values.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
