/*
 * Offers a two-entry boolean combo whose stored values are the strings "true" and "false", with
 * captions from the Grid section of StringTable. getInstance hands out one shared provider, and
 * isEquals matches values by string form.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class TrueFalseItemsProvider implements IComboItemsProvider<String> {

	private static TrueFalseItemsProvider instance = null;
	
	/**
	 * Built on the first call and reused on every later call.
	 */
	public static TrueFalseItemsProvider getInstance(){
		if(instance == null){
			instance = new TrueFalseItemsProvider();
		}
		
		return instance;
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv paramIConfigEnv,
			IPropertyObject paramIPropertyObject) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		// Values are plain strings, so the provider is typed on String, and a property value is
		// matched against these texts through isEquals.
		list.add(new BaseComboItem<String>("true",StringTable.getString("Grid", "True")));
		list.add(new BaseComboItem<String>("false",StringTable.getString("Grid", "False")));
		return list;
	}

	@Override
	public boolean isEquals(Object paramObject1, Object paramObject2) {
		// Matching uses the converted strings, so the comparison depends on exact text, including
		// case.
		return TypeConvertor.toString(paramObject1).equals(TypeConvertor.toString(paramObject2));
	}

}
