/*
 * Serializes a separator with the base component fields only; impl hands everything to
 * BaseComponentJsonPolicy and adds no keys of its own.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SeparatorJsonPolicy extends BaseComponentJsonPolicy
{

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable
	{
		super.impl(form, parentObj, jsonObj, component, flag);
	}

}
