/*
 * Writes an animation property's key and value under the same names that fromJSONImpl reads back,
 * so a property round-trips through one flat JSON object; newInstance supplies the blank property
 * that the read side fills.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Maps one animation property as a key and value string pair.
 */
public class MetaAnimPropertyJSONHandler extends AbstractJSONHandler<MetaAnimProperty> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaAnimProperty property, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", property.getKey());
		JSONHelper.writeToJSON(json, "value", property.getValue());
	}

	@Override
	public void fromJSONImpl(MetaAnimProperty property, JSONObject json) throws Throwable {
		property.setKey(json.optString("key"));
		// A missing "value" reads back as an empty string rather than null.
		property.setValue(json.optString("value"));
	}

	@Override
	public MetaAnimProperty newInstance() {
		return new MetaAnimProperty();
	}

}
