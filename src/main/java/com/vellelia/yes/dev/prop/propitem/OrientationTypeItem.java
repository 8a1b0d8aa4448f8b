/*
 * Provides the orientation choices Horizontal and Vertical for a combo-box property, optionally
 * preceded by a default entry with an empty key. The no-argument constructor turns the default
 * entry on.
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

public class OrientationTypeItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public OrientationTypeItem(){
        // Same as passing TRUE, so the default entry is listed first.
        this(Boolean.TRUE);
    }
    
    /**
     * isShowDefault is unboxed, so it must not be null; true gives three items ("", Horizontal,
     * Vertical) and false gives two.
     */
    public OrientationTypeItem(Boolean isShowDefault){
    	if(isShowDefault) {
    		// The empty-string key is the default choice, captioned from DefaultDirection.
    		items.add(new BaseComboItem<String>("", StringTable.getString("Form", "DefaultDirection")));
    	}
    	items.add(new BaseComboItem<String>("Horizontal", StringTable.getString("Form", "OrientationHorizontal")));	
    	items.add(new BaseComboItem<String>("Vertical", StringTable.getString("Form", "OrientationVertical")));
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
