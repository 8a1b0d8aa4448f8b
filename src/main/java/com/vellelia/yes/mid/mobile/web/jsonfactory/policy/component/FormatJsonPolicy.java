/*
 * Writes a Format model's foreground and background colors into jsonObj, each with an empty-string
 * fallback; it adds no base-component fields and leaves form, parentObj and flag unused.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.Format;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FormatJsonPolicy extends BaseJsonPolicy<Format> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			Format model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "foreColor", model.getForeColor(), "");
		JSONHelper.writeToJSON(jsonObj, "backColor", model.getBackColor(), "");
	}

}
