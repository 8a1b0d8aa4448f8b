/*
 * Adds a label's icon to the nested "metaObj" of the component JSON, after the base policy has
 * written the common fields, using "" as the default passed to JSONHelper.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.Label;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class LabelJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Holds the component from the latest impl call.
	 */
	protected Label label = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// Requires a "metaObj" object to exist once super.impl returns, since getJSONObject throws
		// otherwise.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		label  = (Label)component;
		JSONHelper.writeToJSON(metaObj, "icon", label.getIcon(), "");
	}
}
