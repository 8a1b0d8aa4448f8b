/*
 * Writes a menu entry's key and caption into jsonObj through direct org.json puts; unlike the item
 * policy, no href is written.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.menubar;

import com.vellelia.yes.mid.web.form.component.tree.MenuEntry;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MenuEntryJsonPolicy extends BaseJsonPolicy<MenuEntry> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, MenuEntry reflectModel, Object initialState) {
		jsonObj.put("key", reflectModel.getKey());
		jsonObj.put("caption", reflectModel.getCaption());
		
	}
}
