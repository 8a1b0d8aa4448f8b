/*
 * Serializes a custom component: the parent policy writes the base component fields into jsonObj,
 * then this class adds the component's tag with an empty-string default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Custom;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class CustomJsonPolicy extends BaseComponentJsonPolicy {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, BaseComponent comp, Object initialState) throws Throwable {
		// The cast comes first, so a wrong component type throws before jsonObj is touched.
		Custom comp2 = (Custom) comp;
		
		super.impl(frm, parentObj, jsonObj, comp, initialState);
		JSONHelper.writeToJSON(jsonObj, "tag", comp2.getTag(), "");
	}
}
