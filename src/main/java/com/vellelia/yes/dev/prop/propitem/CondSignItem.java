/*
 * Lists the condition operators as string choices for a combo property; each value is also its
 * caption, so nothing is looked up in StringTable. The list is built once and returned by every
 * getItemList call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class CondSignItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Items appear in this order: between and custom first, then =, >, >=, in, like, <, <= and <>.
	 */
	public CondSignItem() {
		items.add(new BaseComboItem<String>("between", "between"));
		items.add(new BaseComboItem<String>("custom", "custom"));
		items.add(new BaseComboItem<String>("=", "="));
		items.add(new BaseComboItem<String>(">", ">"));
		items.add(new BaseComboItem<String>(">=", ">="));
		items.add(new BaseComboItem<String>("in", "in"));
		items.add(new BaseComboItem<String>("like", "like"));
		items.add(new BaseComboItem<String>("<", "<"));
		items.add(new BaseComboItem<String>("<=", "<="));
		items.add(new BaseComboItem<String>("<>", "<>"));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Compares string forms, so an operator stored as "<>" matches only that exact text.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
