/*
 * Callback that passes a clicked list item's OID and item key to the rights pane so it loads that
 * object's rights. A load failure is printed rather than thrown, and the callback always returns
 * null.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.fxapp.form.rightsset.RightsSetPane;
import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.util.Callback;

final class ItemClickHandler implements Callback<BaseItem, Boolean> {
	
	private RightsSetPane rightsPane;

	private RightsSetComponent component;
	
	ItemClickHandler(RightsSetComponent component, RightsSetPane rightsPane) {
    	this.component = component;
    	this.rightsPane = rightsPane;
    }
	
    private Boolean onItemSelected(BaseItem t) {
    	long role = t.getOID();
    	String itemKey = t.getItemKey();
		try {
			rightsPane.loadData(itemKey, role);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	return null;
    }
      
    @Override
	public final Boolean call(BaseItem obj) {
		return onItemSelected(obj);
	}
}
