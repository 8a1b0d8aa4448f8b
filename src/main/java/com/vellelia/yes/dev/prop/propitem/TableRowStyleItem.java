/*
 * Provides the List and Tiled row styles for a table as a fixed two-entry combo list captioned
 * from the Form string table. getItemList returns the one list built in the constructor, and
 * isEquals compares old and new values through their TypeConvertor string forms.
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

public class TableRowStyleItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public TableRowStyleItem()
	{
		items.add(new BaseComboItem<String>("List", StringTable.getString("Form", "TableRowStyleList")));
		items.add(new BaseComboItem<String>("Tiled", StringTable.getString("Form", "TableRowStyleTiled")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject propertyObj)
	{
		return this.items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj)
	{
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}
}
