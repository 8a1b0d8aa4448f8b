/*
 * Converts one custom-condition parameter, a key and a formula, to and from JSON.
 * MetaCustomConditionJSONHandler writes these objects under "items" and reads that array back into
 * this type. Each field uses the same key in both directions.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts one custom-condition parameter, which is a key paired with a formula.
 */
public class MetaCustomConditionParaJSONHandler extends AbstractJSONHandler<MetaCustomConditionPara> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaCustomConditionPara meta, IJSONSerializeHook hook)
			throws Throwable {
		// Renaming either key here also requires the same change in fromJSONImpl.
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "formula", meta.getFormula());
	}

	@Override
	public void fromJSONImpl(MetaCustomConditionPara obj, JSONObject meta) throws Throwable {
		// Absent keys produce empty strings, not null.
		obj.setKey(meta.optString("key"));
		obj.setFormula(meta.optString("formula"));
	}

	@Override
	public MetaCustomConditionPara newInstance() {
		return new MetaCustomConditionPara();
	}

}
