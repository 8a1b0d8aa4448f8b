/*
 * Converts a custom condition parameter to and from a flat JSON object holding its two string
 * fields. The custom condition handler reads its "items" array as a list of these parameters.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts one condition parameter as a key with its formula; missing keys read as empty strings.
 */
public class MetaCustomConditionParaJSONHandler extends AbstractJSONHandler<MetaCustomConditionPara> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaCustomConditionPara obj,
			IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "key", obj.getKey());
		JSONHelper.writeToJSON(jsonObj, "formula", obj.getFormula());
	}

	@Override
	public void fromJSONImpl(MetaCustomConditionPara obj, JSONObject jsonObj) throws Throwable {
		// Both setters always run, so a missing key overwrites any value the object already held
		// rather than leaving it.
		obj.setKey(jsonObj.optString("key"));
		obj.setFormula(jsonObj.optString("formula"));
	}

	@Override
	public MetaCustomConditionPara newInstance() {
		return new MetaCustomConditionPara();
	}
}
