/*
 * Converts a form parameter to and from a flat JSON object holding its key, type, formula, value,
 * data type, share-to-mid flag and dependency. Each field appears under the same name in
 * toJSONImpl and fromJSONImpl, so adding a field means changing both methods.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFormParaJSONHandler extends AbstractJSONHandler<MetaFormPara> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaFormPara entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", entity.getKey());
		JSONHelper.writeToJSON(json, "type", entity.getType());
		JSONHelper.writeToJSON(json, "formula", entity.getFormula());
		JSONHelper.writeToJSON(json, "value", entity.getValue());
		JSONHelper.writeToJSON(json, "dataType", entity.getDataType());
		JSONHelper.writeToJSON(json, "shareToMid", entity.isShareToMid());
		JSONHelper.writeToJSON(json, "dependency", entity.getDependency());
	}

	@Override
	public void fromJSONImpl(MetaFormPara entity, JSONObject json) throws Throwable {
		entity.setKey(json.optString("key"));
		// A missing numeric key is read as 0, a missing "shareToMid" as false, and a missing
		// string as "". A parameter whose JSON lacks some fields therefore comes back with these
		// defaults.
		entity.setType(json.optInt("type"));
		entity.setFormula(json.optString("formula"));
		entity.setValue(json.optString("value"));
		entity.setDataType(json.optInt("dataType"));
		entity.setShareToMid(json.optBoolean("shareToMid"));
		entity.setDependency(json.optString("dependency"));
	}

	@Override
	public MetaFormPara newInstance() {
		return new MetaFormPara();
	}
}
