/*
 * Serializes separators with the shared component fields alone: impl only delegates to the base
 * component policy and writes nothing of its own.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SeparatorJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
	}

}
