/*
 * Lists the progress bar styles Horizontal and Circle as combo choices, with captions from the
 * Form string table.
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

public class ProgressBarStyleItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
	private static NavigationBarStyleItem instance = null;
	
    /**
     * Captions are looked up once, here, and the two items stay in this order for the instance's
     * lifetime.
     */
    public ProgressBarStyleItem(){
    	items.add(new BaseComboItem<String>("Horizontal", StringTable.getString("Form", "ProgressBarStyleHorizontal")));
    	items.add(new BaseComboItem<String>("Circle", StringTable.getString("Form", "ProgressBarStyleCircle")));
    }

	/**
	 * Returns that same list for any environment and object; a caller that changes it changes this
	 * provider.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	public static NavigationBarStyleItem getInstance(){
		if(instance == null){
			instance = new NavigationBarStyleItem();
		}

		return instance;
	}
}
