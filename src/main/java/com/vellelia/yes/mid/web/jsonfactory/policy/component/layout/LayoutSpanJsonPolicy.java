/*
 * Writes a layout span's key, its X and Y position and its X and Y span sizes into the JSON object
 * passed in, as five calls to JSONHelper.writeToJSON.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.view.layout.LayoutSpan;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * Serializes a layout span's key, position and span sizes under capitalized keys.
 */
public class LayoutSpanJsonPolicy extends BaseJsonPolicy<LayoutSpan> {

	/**
	 * Fills only jsonObj; form, parentObj and flag are not read here.
	 */
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, LayoutSpan model, Object flag)
			throws Throwable {
		// Each call passes a fallback with the value: an empty string for the key, and zero for
		// the four numeric fields below.
		JSONHelper.writeToJSON(jsonObj, "Key", model.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "X", model.getX(), 0);
		JSONHelper.writeToJSON(jsonObj, "Y", model.getY(), 0);
		JSONHelper.writeToJSON(jsonObj, "XSpan", model.getXSpan(), 0);
		JSONHelper.writeToJSON(jsonObj, "YSpan", model.getYSpan(), 0);

	}

}
