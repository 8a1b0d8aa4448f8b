/*
 * Writes one dropdown item's key, text and separator flag into its JSON object, each with a
 * default of empty string or false, and adds the item's click script as a formula when one is
 * defined.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control.dropdown;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class DropdownItemJsonPolicy extends BaseJsonPolicy<DropdownItem> {
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, DropdownItem dropdownItem, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "key", dropdownItem.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "text", dropdownItem.getText(), "");
		JSONHelper.writeToJSON(jsonObj, "separator", dropdownItem.isSeparator(), false);

		// The item's metadata must be a MetaDropdownItem. Its onClick script, if present, is
		// trimmed of surrounding whitespace and stored under "formula"; otherwise that key is left
		// out.
		MetaDropdownItem meta = (MetaDropdownItem) dropdownItem.getMetaObject();
		MetaBaseScript onClickExp = meta.getOnClick();
		if (onClickExp != null) {
			jsonObj.put("formula", onClickExp.getContent().trim());
		}
	}
}
