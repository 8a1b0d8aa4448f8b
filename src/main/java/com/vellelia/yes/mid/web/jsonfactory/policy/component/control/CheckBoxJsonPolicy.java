/*
 * Serializes a check box by adding its checked state to the metaObj built by the base policy.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckBox;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class CheckBoxJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Overwritten on each impl call with the component being serialized.
	 */
	protected CheckBox checkBox = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		checkBox = (CheckBox)component;
		metaObj.put("checked", checkBox.isChecked());
	}
}
