/*
 * Offers the count-down view styles Rectangle and Circle for a string combo property, with
 * captions from StringTable's Form group and no blank entry.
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

public class CountDownViewStyleItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items;
	
	/**
	 * The list is filled once here, and every getItemList call returns this same object.
	 */
	public CountDownViewStyleItem() {
		items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("Rectangle", StringTable.getString("Form", "CountDownViewStyleRectangle")));
		items.add(new BaseComboItem<String>("Circle", StringTable.getString("Form", "CountDownViewStyleCircle")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Two values are equal when their TypeConvertor strings are identical, including case.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
