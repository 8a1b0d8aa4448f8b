/*
 * Writes a format model's foreground, background and highlight background colours, plus its
 * horizontal and vertical alignment, into jsonObj, sending each value to JSONHelper with a
 * default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.Format;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FormatJsonPolicy extends BaseJsonPolicy<Format> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, Format reflectModel, Object initialState) {
		// The three colour keys all use an empty-string default.
		JSONHelper.writeToJSON(jsonObj, "foreColor", reflectModel.getForeColor(), "");
		JSONHelper.writeToJSON(jsonObj, "backColor", reflectModel.getBackColor(), "");
		JSONHelper.writeToJSON(jsonObj, "highlightBackColor", reflectModel.getHighlightBackColor(), "");
		// The alignments are numeric and use -1 as their default, unlike the string colour keys.
		JSONHelper.writeToJSON(jsonObj, "hAlign", reflectModel.getHAlign(), -1);
		JSONHelper.writeToJSON(jsonObj, "vAlign", reflectModel.getVAlign(), -1);
	}
}
