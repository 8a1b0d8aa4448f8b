/*
 * Serializes a number editor for the web client. Its current value goes onto the top-level object
 * as a plain decimal string. Its formatting rules go into "metaObj": precision, scale, grouping,
 * separators, rounding mode, focus selection, prompt text and zero display.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.NumberEditor;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.math.BigDecimal;

import org.json.JSONObject;

public class NumberEditorJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Reassigned on each impl call to the editor being serialized.
	 */
	protected NumberEditor numberEditor = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		numberEditor = (NumberEditor)component;
		// getValue must return a non-null BigDecimal here. toPlainString avoids exponent notation,
		// so a value of 1E+3 is written as "1000".
		BigDecimal bd = (BigDecimal)numberEditor.getValue();
		JSONHelper.writeToJSON(jsonObj, "value", bd.toPlainString(), "");
		JSONHelper.writeToJSON(metaObj, "decPrecision", numberEditor.getDecPrecision(), -1);
		JSONHelper.writeToJSON(metaObj, "decScale", numberEditor.getDecScale(), -1);
		boolean userGroupSep = numberEditor.isUseGroupingSeparator();
		// With grouping off, groupingSize is 0 and sep is empty. A separator of "," with a size of
		// 3 therefore only reaches the client when isUseGroupingSeparator is true.
		metaObj.put("groupingSize", userGroupSep ? numberEditor.getGroupingSize() : 0);
		metaObj.put("sep", userGroupSep ? numberEditor.getGroupingSeparator() : "");
		JSONHelper.writeToJSON(metaObj, "decSep", numberEditor.getScaleSeparator(), ".");
		JSONHelper.writeToJSON(metaObj, "roundingMode", numberEditor.getRoundingMode(), 4);
		JSONHelper.writeToJSON(metaObj, "selectOnFocus", numberEditor.isSelectOnFocus(), true);
		JSONHelper.writeToJSON(metaObj, "promptText", numberEditor.getPromptText(), "");
		JSONHelper.writeToJSON(metaObj, "showZero", numberEditor.isShowZero(), false);
	}
}
