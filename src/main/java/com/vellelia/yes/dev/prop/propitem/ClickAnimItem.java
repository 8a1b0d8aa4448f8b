/*
 * Supplies the fixed choice list for a string-valued combo property: first an entry whose value
 * and caption are both empty, then "Scale" with its caption from StringTable under
 * Form/ClickAnimScale.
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

public class ClickAnimItem implements IComboItemsProvider<String>{

	/**
	 * The constructor fills this list once and getItemList returns it as is, so every caller gets
	 * the same list object.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public ClickAnimItem() {
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("Scale", StringTable.getString("Form", "ClickAnimScale")));// 缩放
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
