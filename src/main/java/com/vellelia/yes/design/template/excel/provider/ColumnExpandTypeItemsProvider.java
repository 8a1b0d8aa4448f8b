/*
 * Provides the column expand-type choices: an entry with value "" plus Data and Title, captioned
 * from the Grid section of StringTable. A shared instance comes from getInstance, and isEquals
 * compares values through their TypeConvertor string forms.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ColumnExpandTypeItemsProvider implements IComboItemsProvider<String> {
	
	private static ColumnExpandTypeItemsProvider instance = null;

	/**
	 * Creates the instance once, on first use, and returns that same object afterwards.
	 */
	public static ColumnExpandTypeItemsProvider getInstance() {
		if(instance == null){
			instance = new ColumnExpandTypeItemsProvider();
		}
		
		return instance;
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv,
			IPropertyObject obj) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
        // This item carries the Empty caption and is listed first, so it heads the combo ahead of
        // Data and Title.
        list.add(new BaseComboItem<String>("", StringTable.getString("Grid", "Empty")));
        list.add(new BaseComboItem<String>("Data",
                StringTable.getString("Grid", "ColumnExpandTypeData")));
        list.add(new BaseComboItem<String>("Title",
                StringTable.getString("Grid", "ColumnExpandTypeTitle")));
        return list;
	}

	@Override
	public boolean isEquals(Object object1, Object object2) {
		// Both sides go through TypeConvertor before comparison, so matching is on text only.
		return TypeConvertor.toString(object1).equals(TypeConvertor.toString(object2));
	}

}
