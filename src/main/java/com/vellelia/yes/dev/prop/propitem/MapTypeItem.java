/*
 * Supplies the combo choices for a map type, BAIDU, GAODE and CUSTOM, each paired with a caption
 * read from the Form string table. The list is built once in the constructor and returned
 * unchanged for any environment or object.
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

public class MapTypeItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public MapTypeItem(){
    	items.add(new BaseComboItem<String>("BAIDU", StringTable.getString("Form", "MapTypeBaidu")));
    	items.add(new BaseComboItem<String>("GAODE", StringTable.getString("Form", "MapTypeGaode")));  
    	items.add(new BaseComboItem<String>("CUSTOM", StringTable.getString("Form", "MapTypeCustom"))); 
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
