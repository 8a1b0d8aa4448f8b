/*
 * Writes a menu entry item's key, caption and href into jsonObj using plain org.json puts rather
 * than JSONHelper.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.menubar;

import com.vellelia.yes.mid.web.form.component.tree.MenuEntryItem;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MenuEntryItemJsonPolicy extends BaseJsonPolicy<MenuEntryItem> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, MenuEntryItem reflectModel, Object initialState) {
		
		// If one of these getters returns null, org.json's put removes that key instead of storing
		// a null value.
		jsonObj.put("key", reflectModel.getKey());
		jsonObj.put("caption", reflectModel.getCaption());
		jsonObj.put("href", reflectModel.getHref());
	}
}
