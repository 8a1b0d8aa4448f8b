/*
 * Provides the period granularities Year, Month, Day and FiscalMonth as combo choices, with
 * captions taken from the DataObject section of the string table rather than the Form section. The
 * list is filled once at construction and returned as is for any environment and object.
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

public class PeriodGranularityItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public PeriodGranularityItem(){
    	items.add(new BaseComboItem<String>("Year", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeYear")));	
    	items.add(new BaseComboItem<String>("Month", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeMonth")));	
    	items.add(new BaseComboItem<String>("Day", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeDay")));	
    	items.add(new BaseComboItem<String>("FiscalMonth", StringTable.getString("DataObject", "ColumnPeriodGranularityTypeFiscalMonth")));	
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		// Two values match when TypeConvertor turns both into the same string, so a stored key
		// equals the matching item key by text.
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
