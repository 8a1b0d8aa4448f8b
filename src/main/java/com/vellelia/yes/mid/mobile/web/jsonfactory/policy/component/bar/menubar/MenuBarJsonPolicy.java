/*
 * Serializes a menu bar using only the base-component fields. impl adds nothing to the parent
 * policy's output, so the base policy alone defines this JSON.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.menubar;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MenuBarJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
	}

}
