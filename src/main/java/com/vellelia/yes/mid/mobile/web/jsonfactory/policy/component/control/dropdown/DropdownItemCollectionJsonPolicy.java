/*
 * Policy for a dropdown item collection whose impl takes the collection but adds no keys to
 * jsonObj, so the collection writes nothing of its own.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownItemCollection;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownItemCollectionJsonPolicy extends BaseJsonPolicy<DropdownItemCollection> {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, DropdownItemCollection model, Object flag) {

	}
}
