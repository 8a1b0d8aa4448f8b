/*
 * Policy whose impl takes a GridLayout model and adds no keys to jsonObj, leaving the object
 * exactly as the caller passed it.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout;

import com.vellelia.yes.mid.mobile.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class LinearLayoutJsonPolicy extends BaseJsonPolicy<GridLayout> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, GridLayout model, Object flag) throws Throwable {

	}

}
