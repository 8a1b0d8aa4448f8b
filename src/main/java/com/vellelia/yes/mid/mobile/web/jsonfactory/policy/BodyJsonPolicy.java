/*
 * Serializes a body model by writing the index of its block under "index_of_block", passing -1 as
 * the helper's default value for that integer field.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.Body;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BodyJsonPolicy extends BaseJsonPolicy<Body>{

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			Body model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "index_of_block", model.getIndexOfBlock(), -1);
	}

}
