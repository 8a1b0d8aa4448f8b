/*
 * Gives the two plot orientations, Portrait and Landscape, as combo choices, with captions from
 * the Report section of the string table.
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

public class PlotOrientationItem implements IComboItemsProvider<String> {
	
	/**
	 * Built once in the constructor.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public PlotOrientationItem(){
    	items.add(new BaseComboItem<String>("Portrait", StringTable.getString("Report", "Portrait")));
    	items.add(new BaseComboItem<String>("Landscape", StringTable.getString("Report", "Landscape"))); 
    }

	/**
	 * The same two-item list comes back on every call; neither argument is read.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
