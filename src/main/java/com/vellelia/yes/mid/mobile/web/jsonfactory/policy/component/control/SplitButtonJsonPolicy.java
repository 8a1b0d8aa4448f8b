/*
 * Serializes a split button: the base component fields come first, then the button's icon is added
 * to the metaObj object that the base call left in jsonObj.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.SplitButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SplitButtonJsonPolicy extends BaseComponentJsonPolicy
{

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable
	{
		super.impl(form, parentObj, jsonObj, component, flag);
		// 设置metaObj
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		// Throws ClassCastException when this policy is applied to any component other than a
		// SplitButton.
		SplitButton spBtn = (SplitButton) component;
		JSONHelper.writeToJSON(metaObj, "icon", spBtn.getIcon(), "");

	}

}
