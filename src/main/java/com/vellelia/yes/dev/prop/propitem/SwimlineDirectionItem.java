/*
 * Gives a swimline its two direction choices, Vertical and Horizontal, reusing the Form string
 * table's general orientation captions. Items are created once in the constructor, and getItemList
 * returns that list without reading the environment or property object. isEquals matches values by
 * their string form.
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

public class SwimlineDirectionItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public SwimlineDirectionItem() {
		items.add(new BaseComboItem<String>("Vertical", StringTable.getString("Form", "OrientationVertical")));
		items.add(new BaseComboItem<String>("Horizontal", StringTable.getString("Form", "OrientationHorizontal")));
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
