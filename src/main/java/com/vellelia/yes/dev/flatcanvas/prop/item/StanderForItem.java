/*
 * Supplies a fixed list of three choices (row, table, tree) for a combo box, each using the same
 * text as value and caption. getInstance lazily creates one shared provider, and isEquals matches
 * values by their text form.
 */
package com.vellelia.yes.dev.flatcanvas.prop.item;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class StanderForItem implements IComboItemsProvider<String> {
	
	/**
	 * Filled once in the constructor. getItemList hands out this same list object, so any change a
	 * caller makes to it affects every later call.
	 */
	private List<BaseComboItem<String>> standerforItems = new ArrayList<BaseComboItem<String>>();
	
	public StanderForItem() {
		standerforItems.add(new BaseComboItem<String>("row", "row"));
		standerforItems.add(new BaseComboItem<String>("table", "table"));
		standerforItems.add(new BaseComboItem<String>("tree", "tree"));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject propObj) {

		return standerforItems;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		// Both values are converted to text first, so values of different types can still be
		// equal.
		return (TypeConvertor.toString(value1)).equals(TypeConvertor.toString(value2));
	}
	
	private static StanderForItem instance;
	/**
	 * Created on the first call and reused afterwards. The public constructor still allows other
	 * instances.
	 */
	public static StanderForItem getInstance(){
		if(instance==null){
			instance = new StanderForItem();
		}
		return instance;
	}

}
