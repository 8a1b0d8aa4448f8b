/*
 * Serializes a dropdown button into its JSON object. The base policy writes the shared component
 * fields first, and then the button's icon is added with an empty-string default.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownButtonJsonPolicy extends BaseComponentJsonPolicy {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);

		// The cast throws ClassCastException if the component passed in is not a DropdownButton.
		DropdownButton dpBtn = (DropdownButton) component;
		JSONHelper.writeToJSON(jsonObj, "icon", dpBtn.getIcon(), "");
	}
}
