/*
 * Copies a font model's name, size, bold and italic flags into jsonObj, giving JSONHelper a
 * default for each: an empty name, size -1, and false for both flags.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.Font;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FontJsonPolicy extends BaseJsonPolicy<Font> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, Font reflectModel, Object initialState) {
		
		// Only these four keys are added here, and the font is read directly rather than through a
		// base component policy.
		JSONHelper.writeToJSON(jsonObj, "name", reflectModel.getName(), "");
		JSONHelper.writeToJSON(jsonObj, "size", reflectModel.getSize(), -1);
		JSONHelper.writeToJSON(jsonObj, "bold", reflectModel.isBold(), false);
		JSONHelper.writeToJSON(jsonObj, "italic", reflectModel.isItalic(), false);
	}
}
