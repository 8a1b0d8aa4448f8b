/*
 * Adds a text area's maximum length to the metaObj built by the base component policy, passing -1
 * to JSONHelper as the default. The textArea field is reassigned with the component on every call.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextArea;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextAreaJsonPolicy extends BaseComponentJsonPolicy {
	protected TextArea textArea = null;

	@Override
	public void impl(IForm form, JSONObject parentObj,
			JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// This must follow super.impl, which supplies "metaObj"; getJSONObject throws when that
		// entry is absent.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		textArea = (TextArea) component; 
		JSONHelper.writeToJSON(metaObj, "maxLength", textArea.getMaxLength(), -1);
	}
	
}
