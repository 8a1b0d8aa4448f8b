/*
 * Builds the combo choices for picking a dictionary form: a blank entry, then the key and caption
 * of each form profile whose form type is 2. The profiles are read from the metadata factory
 * reached through the grid environment's form. Like the other providers, it is a lazily created
 * singleton.
 */
package com.vellelia.yes.design.grid.prop.impl;

import com.vellelia.yes.design.grid.prop.IGridPropEnv;
import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.editor.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DictItemsProvider implements IComboItemsProvider<String> {
	
	private DictItemsProvider() {
		
	}
	
	@Override
	public List<BaseComboItem<String>> getItems(IConfigEnv env, IConfigObject object, IProperty property) {
			
		IGridPropEnv gridContext = (IGridPropEnv) env;
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
		// The blank entry comes first and is added before the metadata lookup, so the list is
		// never empty even if reading metadata fails.
		items.add(new BaseComboItem<String>("", ""));
		VE ve =gridContext.getForm().getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			MetaFormList formList = metaFactory.getMetaFormList();
			Iterator<MetaFormProfile> itFormProfile = formList.iterator();
			while(itFormProfile.hasNext()) {
				MetaFormProfile formProfile = itFormProfile.next();
				if(2 == formProfile.getFormType()) {
					items.add(new BaseComboItem<String>(formProfile.getKey(), formProfile.getCaption()));
				}
			}	
		}catch(Throwable e) {
			// Any failure while reading the form list is printed and swallowed, and the items
			// gathered so far are still returned.
			e.printStackTrace();
		}
		return items;
	}
	
	public boolean isEquals(Object newValue, Object oldValue) {
		return false;
	}
	
	private static DictItemsProvider instance = null;
	
	/**
	 * Created on first call and reused afterwards; the private constructor makes this the only
	 * source of instances.
	 */
	public static DictItemsProvider getInstance() {
		if(null == instance) {
			instance = new DictItemsProvider();
		}
		return instance;
	}
}
