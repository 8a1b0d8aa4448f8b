/*
 * Supplies eight pop-button locations as combo choices, with captions from the Form string table:
 * first the four sides Top, Bottom, Left and Right, then the four corners. Each corner key joins a
 * vertical side and a horizontal side with a vertical bar, as in "Top|Left".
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

public class PopButtonLocationItem implements IComboItemsProvider<String> {
	
	/**
	 * The order in which items are added is the display order.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public PopButtonLocationItem(){
    	items.add(new BaseComboItem<String>("Top", StringTable.getString("Form", "PopButtonLocationTypeTop")));
    	items.add(new BaseComboItem<String>("Bottom", StringTable.getString("Form", "PopButtonLocationTypeBottom")));
    	items.add(new BaseComboItem<String>("Left", StringTable.getString("Form", "PopButtonLocationTypeLeft")));
    	items.add(new BaseComboItem<String>("Right", StringTable.getString("Form", "PopButtonLocationTypeRight")));
    	// Corner keys are single strings, so isEquals matches "Top|Left" only as a whole and does
    	// not treat it as Top plus Left; "Left|Top" would not match it.
    	items.add(new BaseComboItem<String>("Top|Left", StringTable.getString("Form", "PopButtonLocationTypeTopLeft")));
    	items.add(new BaseComboItem<String>("Top|Right", StringTable.getString("Form", "PopButtonLocationTypeTopRight")));
    	items.add(new BaseComboItem<String>("Bottom|Left", StringTable.getString("Form", "PopButtonLocationTypeBottomLeft")));
    	items.add(new BaseComboItem<String>("Bottom|Right", StringTable.getString("Form", "PopButtonLocationTypeBottomRight"))); 
    }

	/**
	 * Returns the constructor-built list of eight; the arguments are not used.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
