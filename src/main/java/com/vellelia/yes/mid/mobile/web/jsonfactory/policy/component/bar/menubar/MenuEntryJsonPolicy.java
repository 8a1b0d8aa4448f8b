/*
 * Copies a menu entry's key and caption into jsonObj with plain put calls, so a null value leaves
 * its key out; unlike item entries, no href is written.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar;

import com.vellelia.yes.mid.mobile.web.form.component.tree.MenuEntry;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MenuEntryJsonPolicy extends BaseJsonPolicy<MenuEntry> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			MenuEntry model, Object flag) {
		jsonObj.put("key", model.getKey());
		jsonObj.put("caption", model.getCaption());
	}

}
