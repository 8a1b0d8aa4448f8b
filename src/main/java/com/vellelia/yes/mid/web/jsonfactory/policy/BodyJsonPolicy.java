/*
 * Serializes a Body by writing its block index under "index_of_block", with -1 as the fallback
 * argument; the form, parent object and flag go unused.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.Body;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BodyJsonPolicy extends BaseJsonPolicy<Body> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, Body model, Object flag) {
		
		JSONHelper.writeToJSON(jsonObj, "index_of_block", model.getIndexOfBlock(), -1);
	}

}
