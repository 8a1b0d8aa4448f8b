/*
 * Supplies the four fixed progress display styles for an upload property: None, Strip, Circle and
 * Percent, each captioned from the "Form" string group. The constructor fills the list once, in
 * that order. getItemList returns it unchanged whatever environment or property object is passed,
 * and getInstance lazily shares a single instance.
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

public class UploadProgressTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private static UploadProgressTypeItem instance = null;

	public UploadProgressTypeItem() {
		this.items.add(new BaseComboItem<String>("None", StringTable.getString("Form", "None")));
		this.items.add(new BaseComboItem<String>("Strip", StringTable.getString("Form", "Strip")));
		this.items.add(new BaseComboItem<String>("Circle", StringTable.getString("Form", "Circle")));
		this.items.add(new BaseComboItem<String>("Percent", StringTable.getString("Form", "Percent")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		return this.items;
	}

	/**
	 * Values match when their string forms are equal, so a stored value is compared against the
	 * item keys as text.
	 */
	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	public static UploadProgressTypeItem getInstance() {
		if (instance == null) {
			instance = new UploadProgressTypeItem();
		}
		return instance;
	}
}
