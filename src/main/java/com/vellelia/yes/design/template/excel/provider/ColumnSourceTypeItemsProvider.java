/*
 * Supplies source-type choices for a column as Integer values: -1 with the Empty caption, 0 with
 * ColumnSourceTypeData and 1 with ColumnSourceTypeCustom, all from the Grid section of
 * StringTable. Unlike the String providers, it is typed on Integer, yet isEquals still compares
 * string forms. Callers share one instance through getInstance.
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

public class ColumnSourceTypeItemsProvider implements IComboItemsProvider<Integer> {
	
	private static ColumnSourceTypeItemsProvider instance = null;
	
	public static ColumnSourceTypeItemsProvider getInstance(){
		if(instance == null){
			instance = new ColumnSourceTypeItemsProvider();
		}
		
		return instance;
	}

	@Override
	public List<BaseComboItem<Integer>> getItemList(IConfigEnv configEnv,
			IPropertyObject obj) {
		List<BaseComboItem<Integer>> list = new ArrayList<BaseComboItem<Integer>>();
        // -1 is the item captioned Empty, set apart from the two source types 0 and 1.
        list.add(new BaseComboItem<Integer>(-1, StringTable
                .getString("Grid", "Empty")));
        list.add(new BaseComboItem<Integer>(0, StringTable
                .getString("Grid", "ColumnSourceTypeData")));
        list.add(new BaseComboItem<Integer>(1, StringTable
                .getString("Grid", "ColumnSourceTypeCustom")));
        return list;
	}

	@Override
	public boolean isEquals(Object paramValue, Object savedValue) {
		// Comparing converted strings lets a saved value held in another type match the Integer
		// item value when both render to the same string.
		return TypeConvertor.toString(paramValue).equals(TypeConvertor.toString(savedValue));
	}

}
