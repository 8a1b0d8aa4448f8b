/*
 * Offers font sizes 8 through 45 as string combo items, built once per instance, while getInstance
 * keeps one shared instance.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class FontSizeItem implements IComboItemsProvider<String> {
    private List<BaseComboItem<String>> items = new ArrayList<>();

    private static FontSizeItem instance = null;
    
    public FontSizeItem() {
    	// The bounds are inclusive, giving 38 entries from "8" to "45". Value and display text are
    	// the same decimal string.
    	for(int i = 8; i <= 45; i++) {
    		items.add(new BaseComboItem<String>(String.valueOf(i), String.valueOf(i)));
    	}
    }
    
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static FontSizeItem getInstance() {
		if(instance == null) {
			instance = new FontSizeItem();
		}
		return instance;
	}
	
    @Override
    public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
       return this.items;
    }
    
    @Override
    public boolean isEquals(Object a, Object b) {
        // Both sides are converted with TypeConvertor.toString before comparing, so a stored value
        // matches an item when their string forms are equal.
        return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
    }
}
