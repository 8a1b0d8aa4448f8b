/*
 * Policy for a dropdown item collection whose impl adds no properties, so the collection's JSON
 * object stays exactly as the caller passed it in.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItemCollection;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownItemCollectionJsonPolicy extends BaseJsonPolicy<DropdownItemCollection> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, DropdownItemCollection model, Object flag) {
		
	}

}
