/*
 * Overrides impl only to delegate to the base panel policy, so a linear layout panel gets exactly
 * the shared panel keys and nothing more.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class LinearLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
	}

}
