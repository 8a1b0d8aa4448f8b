/*
 * Adds a toggle button's icon to the JSON produced by the base component policy. The icon is
 * written on the outer object rather than in metaObj, with null passed to JSONHelper as the
 * default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ToggleButtonJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// The cast throws ClassCastException for any component that is not a ToggleButton.
		ToggleButton toggleButton = (ToggleButton) component;
		JSONHelper.writeToJSON(jsonObj, "icon", toggleButton.getIcon(), null);
	}

}
