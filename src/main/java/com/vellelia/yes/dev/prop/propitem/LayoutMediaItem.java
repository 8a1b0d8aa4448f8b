/*
 * Offers a fixed choice of four media keys, ANDROID, IOS, PC and WEB, to a combo-box property
 * editor, with each key also used as its caption.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class LayoutMediaItem implements IComboItemsProvider<String> {
	
	/**
	 * Filled once by the constructor; getItemList hands back this same list, so a caller that
	 * edits it changes what every later call sees.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    public LayoutMediaItem(){
    	items.add(new BaseComboItem<String>("ANDROID", "ANDROID"));	
    	items.add(new BaseComboItem<String>("IOS", "IOS"));
    	items.add(new BaseComboItem<String>("PC", "PC"));    
    	items.add(new BaseComboItem<String>("WEB", "WEB")); 
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
