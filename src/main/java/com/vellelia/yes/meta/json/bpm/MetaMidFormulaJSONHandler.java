/*
 * Stores a MetaMidFormula's single formula string in a JSON field named formula, alongside the tag
 * name on output, and restores it on input.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;

import org.json.JSONObject;

public class MetaMidFormulaJSONHandler extends AbstractJSONHandler<MetaMidFormula, BPMSerializeContext>{

	@Override
	public void fromJSONImpl(MetaMidFormula meta, JSONObject json) throws Throwable {
		// optString yields an empty string if the field is missing, so the formula is always set,
		// never left null by this call.
		meta.setFormula(json.optString("formula"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMidFormula meta,BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "formula", meta.getFormula());
	}

	@Override
	public MetaMidFormula newInstance() {
		return new MetaMidFormula();
	}

}
