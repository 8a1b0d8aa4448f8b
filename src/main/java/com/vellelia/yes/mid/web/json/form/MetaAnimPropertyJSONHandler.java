/*
 * Maps one animation property, a key and a value, to and from a flat JSON object with the same two
 * string entries. An absent entry reads back as an empty string, since optString returns "" for a
 * missing key.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaAnimPropertyJSONHandler extends AbstractJSONHandler<MetaAnimProperty> {

	@Override
	public MetaAnimProperty newInstance() {
		return new MetaAnimProperty();
	}

	@Override
	public void fromJSONImpl(MetaAnimProperty meta, JSONObject jsonObj) throws Throwable {
		meta.setKey(jsonObj.optString("key"));
		meta.setValue(jsonObj.optString("value"));	
	}
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaAnimProperty meta, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "key", meta.getKey());
		JSONHelper.writeToJSON(jsonResult, "value", meta.getValue());
	}
}
