/*
 * Supplies the three lock choices "None", "True" and "False" for a combo box property, with
 * captions from the "General" string table and an empty caption for "None". The list is built in
 * the constructor and returned unchanged by each getItemList call.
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

public class BPMLockTypeItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	private static BPMLockTypeItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	public BPMLockTypeItem() {
		items.add(new BaseComboItem<String>("None", ""));
		items.add(new BaseComboItem<String>("True", StringTable.getString("General", "True")));
		items.add(new BaseComboItem<String>("False", StringTable.getString("General", "False")));
	}
	
	/**
	 * Creates an instance on the first call and returns that same instance afterwards; the public
	 * constructor can still make separate instances.
	 */
	public static BPMLockTypeItem getInstance() {
		if (instance == null) {
			instance = new BPMLockTypeItem();
		}
		
		return instance;
	}

	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}

}
