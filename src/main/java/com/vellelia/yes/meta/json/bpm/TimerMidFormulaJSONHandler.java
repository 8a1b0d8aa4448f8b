/*
 * Converts a TimerMidFormula, which holds one formula string, to and from JSON. Writing emits the
 * tag name and "formula", while reading restores only the formula.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.timer.action.TimerMidFormula;

import org.json.JSONObject;

public class TimerMidFormulaJSONHandler extends AbstractJSONHandler<TimerMidFormula, BPMSerializeContext> {
	@Override
	public void fromJSONImpl(TimerMidFormula meta, JSONObject json) throws Throwable {
		// When "formula" is absent, optString gives an empty string rather than null.
		meta.setFormula(json.optString("formula"));
	}

	@Override
	public void toJSONImpl(JSONObject json, TimerMidFormula meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "formula", meta.getFormula());
	}

	@Override
	public TimerMidFormula newInstance() {
		return new TimerMidFormula();
	}
}
