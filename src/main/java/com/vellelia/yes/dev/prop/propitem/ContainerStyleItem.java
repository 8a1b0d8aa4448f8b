/*
 * Gives two container-style choices, Tab and Stack, for a string combo property, with captions
 * from StringTable's Form group and no blank entry.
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

public class ContainerStyleItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items;
	
	public ContainerStyleItem() {
		items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("Tab", StringTable.getString("Form", "ContainerStyleTab")));
		items.add(new BaseComboItem<String>("Stack", StringTable.getString("Form", "ContainerStyleStack")));
	}
	
	/**
	 * Returns the constructor's list itself and ignores both arguments.
	 */
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Matches by TypeConvertor string form; the comparison is case-sensitive.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
