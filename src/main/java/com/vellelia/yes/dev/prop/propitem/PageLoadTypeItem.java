/*
 * Lists grid page-load types as combo choices, with captions from the Form string table. The
 * constructor flag decides whether the UI option appears between NONE and DB.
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

public class PageLoadTypeItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
    /**
     * With noUI true the list is NONE, DB; with false it is NONE, UI, DB, which keeps UI in the
     * middle.
     */
    public PageLoadTypeItem(boolean noUI){
    	items.add(new BaseComboItem<String>("NONE", StringTable.getString("Form", "GridPageLoadTypeNone")));
    	if(!noUI){
    		items.add(new BaseComboItem<String>("UI", StringTable.getString("Form", "GridPageLoadTypeUI")));	
    	}
    	items.add(new BaseComboItem<String>("DB", StringTable.getString("Form", "GridPageLoadTypeDB")));
    }

	/**
	 * Returns the list built at construction, whatever the arguments.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
