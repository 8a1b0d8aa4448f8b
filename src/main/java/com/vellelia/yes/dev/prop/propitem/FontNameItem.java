/*
 * Offers each font family name from JavaFX's Font.getFamilies as a combo item whose value and text
 * are both that name. The list is built once per instance, and getInstance creates one shared
 * instance on its first call and keeps it.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.Font;

public class FontNameItem implements IComboItemsProvider<String> {
    private List<BaseComboItem<String>> items = new ArrayList<>();
    
	private static FontNameItem instance = null;
	
	/**
	 * Builds the items in the order Font.getFamilies returns them. This runs on every direct
	 * construction as well as through getInstance.
	 */
	public FontNameItem() {
    	List<String> names = Font.getFamilies(); 
    	for(String name: names) {
    		items.add(new BaseComboItem<String>(name, name));
    	}
    }
    
	@Override
    public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
       return this.items;
    }
    
	@Override
    public boolean isEquals(Object a, Object b) {
        return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
    }
	
	/**
	 * The first call builds the instance and so enumerates the font families. Later calls return
	 * the cached instance.
	 */
	public static FontNameItem getInstance() {
		if(instance == null) {
			instance = new FontNameItem();
		}
		return instance;
	}
}
