/*
 * Copies a form parameter's seven fields into a flat JSON object, one key per field, and
 * fromJSONImpl reads the same keys back; newInstance supplies the blank parameter that
 * fromJSONImpl then fills field by field.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Maps a form parameter. Missing keys read back as an empty string, 0 or false.
 */
public class MetaFormParaJSONHandler extends AbstractJSONHandler<MetaFormPara> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaFormPara element, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", element.getKey());
		JSONHelper.writeToJSON(jsonObject, "type", element.getType());
		JSONHelper.writeToJSON(jsonObject, "formula", element.getFormula());
		JSONHelper.writeToJSON(jsonObject, "value", element.getValue());
		// "type" and "dataType" are two separate ints, so swapping either key on one side would
		// corrupt both fields on a round trip.
		JSONHelper.writeToJSON(jsonObject, "dataType", element.getDataType());
		// Paired with setShareToMid on read. Both sides must use the same key.
		JSONHelper.writeToJSON(jsonObject, "shareToMid", element.isShareToMid());
		JSONHelper.writeToJSON(jsonObject, "dependency", element.getDependency());
	}

	/**
	 * Every setter runs even when its key is absent, so reading into a reused instance resets each
	 * missing field to its default.
	 */
	@Override
	public void fromJSONImpl(MetaFormPara element, JSONObject jsonObject) throws Throwable {
		element.setKey(jsonObject.optString("key"));
		element.setType(jsonObject.optInt("type"));
		element.setFormula(jsonObject.optString("formula"));
		// Read with optString, so a non-string JSON value comes back in its string form; a number
		// 5 becomes "5".
		element.setValue(jsonObject.optString("value"));
		element.setDataType(jsonObject.optInt("dataType"));
		element.setShareToMid(jsonObject.optBoolean("shareToMid"));
		element.setDependency(jsonObject.optString("dependency"));
	}

	@Override
	public MetaFormPara newInstance() {
		return new MetaFormPara();
	}
}
