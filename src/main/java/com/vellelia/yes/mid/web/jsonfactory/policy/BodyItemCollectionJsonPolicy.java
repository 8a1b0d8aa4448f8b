/*
 * Gives BodyItemCollection models an impl that writes nothing, so any JSON object handed to this
 * policy is left exactly as it arrived.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.mid.web.form.BodyItemCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BodyItemCollectionJsonPolicy extends BaseJsonPolicy<BodyItemCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BodyItemCollection model, Object flag) {
	}

}
