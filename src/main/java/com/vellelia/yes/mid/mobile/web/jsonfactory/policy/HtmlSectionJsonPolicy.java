/*
 * Serializes an HTML section model by writing its content under "content", with the empty string
 * as the helper's default value for that field.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.HtmlSection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class HtmlSectionJsonPolicy extends BaseJsonPolicy<HtmlSection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, HtmlSection model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "content", model.getContent(), "");
	}
}
