/*
 * Writes one dropdown item's key, text and separator flag. When the item's meta definition has an
 * on-click script, it also writes that script's trimmed source under "formula".
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownItemJsonPolicy extends BaseJsonPolicy<DropdownItem>{

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, DropdownItem dropdownItem, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "key", dropdownItem.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "text", dropdownItem.getText(), "");
		JSONHelper.writeToJSON(jsonObj, "separator", dropdownItem.isSeparator(), false);
		// The cast assumes every DropdownItem carries MetaDropdownItem metadata. When no on-click
		// script is defined, the "formula" key is left out entirely rather than written as an
		// empty string.
		MetaDropdownItem meta = (MetaDropdownItem) dropdownItem.getMetaObject();
		MetaBaseScript onClickExp = meta.getOnClick();
		if (onClickExp != null) {
			jsonObj.put("formula", onClickExp.getContent().trim());
		}
	}

}
