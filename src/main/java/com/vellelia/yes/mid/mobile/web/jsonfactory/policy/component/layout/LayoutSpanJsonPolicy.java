/*
 * Serializes one span of a layout as its key, its X and Y position, and its XSpan and YSpan
 * extent, each written with a default of empty string or 0.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.LayoutSpan;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class LayoutSpanJsonPolicy extends BaseJsonPolicy<LayoutSpan> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, LayoutSpan model, Object flag) throws Throwable {
		// Every key here starts with a capital letter, unlike the lowercase keys in the grid
		// layout policy, so readers of this JSON must match this exact spelling.
		JSONHelper.writeToJSON(jsonObj, "Key", model.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "X", model.getX(), 0);
		JSONHelper.writeToJSON(jsonObj, "Y", model.getY(), 0);
		JSONHelper.writeToJSON(jsonObj, "XSpan", model.getXSpan(), 0);
		JSONHelper.writeToJSON(jsonObj, "YSpan", model.getYSpan(), 0);
	}
}
