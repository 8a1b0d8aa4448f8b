/*
 * Copies a Font's name, size, and bold and italic flags into jsonObj, with no base-component
 * fields; form, parentObj and flag go unused.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.Font;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FontJsonPolicy extends BaseJsonPolicy<Font> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			Font model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "name", model.getName(), "");
		// Fallbacks match each type: -1 for size and false for the flags.
		JSONHelper.writeToJSON(jsonObj, "size", model.getSize(), -1);
		JSONHelper.writeToJSON(jsonObj, "bold", model.isBold(), false);
		JSONHelper.writeToJSON(jsonObj, "italic", model.isItalic(), false);
	}

}
