/*
 * Serializes a color picker using only the shared base policy; the JSON is exactly what
 * BaseComponentJsonPolicy.impl writes, with no control-specific fields.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ColorPickerJsonPolicy extends BaseComponentJsonPolicy{
	
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
	}

}
