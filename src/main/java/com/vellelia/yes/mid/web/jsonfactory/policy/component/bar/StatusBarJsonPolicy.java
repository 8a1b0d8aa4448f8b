/*
 * Serializes a status bar using only the base component policy, so no keys specific to status bars
 * are added.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class StatusBarJsonPolicy extends BaseComponentJsonPolicy {
	
	/**
	 * The override only delegates, so the output is exactly what BaseComponentJsonPolicy writes.
	 */
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, BaseComponent comp, Object initialState) throws Throwable {
		super.impl(frm, parentObj, jsonObj, comp, initialState);
	}
}
