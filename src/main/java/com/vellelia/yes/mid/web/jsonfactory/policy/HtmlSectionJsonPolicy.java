/*
 * Serializes an HtmlSection by copying its content into the JSON object under "content", with ""
 * as the fallback argument; the form, parent object and flag go unused.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.HtmlSection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class HtmlSectionJsonPolicy extends BaseJsonPolicy<HtmlSection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, HtmlSection model, Object flag) {
		
		JSONHelper.writeToJSON(jsonObj, "content", model.getContent(), "");
	}

}
