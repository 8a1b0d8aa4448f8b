/*
 * Provides the three relation target types, DataObject, Script and Service, with captions from the
 * Relation section of the string table. The constructor builds the list once, and getItemList
 * returns that same instance without reading its arguments.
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

public class TargetTypeItem implements IComboItemsProvider<String>{
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public TargetTypeItem() {
		String caption;
		
		caption = StringTable.getString("Relation", "TargetTypeDataObject");
		this.items.add(new BaseComboItem<String>("DataObject", caption));
		
		caption = StringTable.getString("Relation", "TargetTypeScript");
		this.items.add(new BaseComboItem<String>("Script", caption));
		
		caption = StringTable.getString("Relation", "TargetTypeServer");
		this.items.add(new BaseComboItem<String>("Service", caption));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObj) {
		return this.items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		// Old and new values are equal when their TypeConvertor string forms match, so the
		// comparison does not depend on the runtime type of the stored value.
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}
}
