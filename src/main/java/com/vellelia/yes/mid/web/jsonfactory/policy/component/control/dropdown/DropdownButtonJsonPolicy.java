/*
 * Serializes a dropdown button: the base component policy runs first, then the button's icon is
 * written into the nested "metaObj" object rather than onto the top-level JSON object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownButtonJsonPolicy extends BaseComponentJsonPolicy{

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// Relies on super.impl having already placed "metaObj" in jsonObj; org.json's
		// getJSONObject throws JSONException if the key is missing or does not hold an object.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		DropdownButton dpBtn = (DropdownButton) component;
		JSONHelper.writeToJSON(metaObj, "icon", dpBtn.getIcon(), "");
	}

}
