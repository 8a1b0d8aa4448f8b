/*
 * A JSON policy for body item collections whose impl writes nothing into jsonObj, so a collection
 * adds no fields of its own to the output.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.mid.mobile.web.form.BodyItemCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BodyItemCollectionJsonPolicy extends BaseJsonPolicy<BodyItemCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BodyItemCollection model, Object flag) {

	}

}
