/*
 * Serializes one item of a linear layout as its key, width and height, each passed to JSONHelper
 * with an empty-string default.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.LinearItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class LinearItemJsonPolicy extends BaseJsonPolicy<LinearItem> {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, LinearItem model, Object flag) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "Key", model.getKey(), "");
		// Only "Key" is capitalized; "width" and "height" are lowercase, matching neither the span
		// policy nor each other.
		JSONHelper.writeToJSON(jsonObj, "width", model.getWidth(), "");
		JSONHelper.writeToJSON(jsonObj, "height", model.getHeight(), "");
	}
}
