/*
 * Serializes a button group into its JSON object: the base component policy writes the shared
 * component fields first, then this policy adds the group's button type, with an empty-string
 * default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control.buttongroup;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonGroupJsonPolicy extends BaseComponentJsonPolicy {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// The cast assumes this policy is only run for ButtonGroup components; any other component
		// type throws ClassCastException here.
		ButtonGroup buttonGroup = (ButtonGroup) component;
		 JSONHelper.writeToJSON(jsonObj, "buttonType", buttonGroup.getButtonType(), "");

	}

}
