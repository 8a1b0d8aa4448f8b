/*
 * Copies a menu entry item's key, caption and href straight into jsonObj with put. In org.json any
 * null value leaves its key out, and no fallback values apply.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar;

import com.vellelia.yes.mid.mobile.web.form.component.tree.MenuEntryItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MenuEntryItemJsonPolicy extends BaseJsonPolicy<MenuEntryItem> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			MenuEntryItem model, Object flag) {
		jsonObj.put("key", model.getKey());
		jsonObj.put("caption", model.getCaption());
		jsonObj.put("href", model.getHref());
	}

}
