/*
 * Policy for a button item collection whose impl adds no properties, so the collection's JSON
 * object stays exactly as the caller passed it in.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control.buttongroup;

import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonItemCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonItemCollectionJsonPolicy extends BaseJsonPolicy<ButtonItemCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, ButtonItemCollection model, Object flag) {
		
	}

}
