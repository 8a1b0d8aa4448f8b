/*
 * Offers the select styles Pop, Tag, Tiled and DropDown for a string combo property, with captions
 * from StringTable's Form group. getInstance also exposes one shared instance, created on first
 * use.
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

public class ComboBoxStyleItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	private static ComboBoxStyleItem instance = null;
	
	public ComboBoxStyleItem() {
		items.add(new BaseComboItem<String>("Pop", StringTable.getString("Form", "SelectStylePop")));
		items.add(new BaseComboItem<String>("Tag", StringTable.getString("Form", "SelectStyleTag")));
		// The value Tiled is paired with the caption key SelectStyleTitled; the stored value is
		// "Tiled" whatever the caption text is.
		items.add(new BaseComboItem<String>("Tiled", StringTable.getString("Form", "SelectStyleTitled")));
		items.add(new BaseComboItem<String>("DropDown", StringTable.getString("Form", "SelectStyleDropDown")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}
	
	/**
	 * The first call builds the instance and later calls return it, so the shared list is built
	 * only once.
	 */
	public static ComboBoxStyleItem getInstance(){
		if(instance == null)
			instance = new ComboBoxStyleItem();
		return instance;
	}


}
