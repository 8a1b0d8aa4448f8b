/*
 * Supplies the two fixed source types for a web browser property, "Html" and "Url", with captions
 * from the "Form" string group. The constructor fills the list once and getItemList returns it
 * unchanged; getInstance lazily creates one instance and then reuses it.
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

public class WebBrowserSourceTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private static WebBrowserSourceTypeItem instance = null;

	public WebBrowserSourceTypeItem() {
		this.items.add(new BaseComboItem<String>("Html", StringTable.getString("Form", "Html")));
		this.items.add(new BaseComboItem<String>("Url", StringTable.getString("Form", "Url")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		return this.items;
	}

	/**
	 * Both sides go through TypeConvertor.toString, and the resulting texts are compared for
	 * equality.
	 */
	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

	public static WebBrowserSourceTypeItem getInstance() {
		if (instance == null) {
			instance = new WebBrowserSourceTypeItem();
		}
		return instance;
	}
}
