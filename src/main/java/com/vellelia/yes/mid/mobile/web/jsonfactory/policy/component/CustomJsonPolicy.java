/*
 * Serializes a Custom component: the parent policy writes the base-component fields, then its tag
 * is added with an empty string as fallback.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.Custom;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class CustomJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		// The cast runs first, so a component of another type fails before any field reaches
		// jsonObj.
		Custom custom = (Custom)component;
		super.impl(form, parentObj, jsonObj, component, flag);
		JSONHelper.writeToJSON(jsonObj, "tag", custom.getTag(), "");
	}

}
