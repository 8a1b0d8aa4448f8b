/*
 * Plugs bar coder properties into the properties handler base with nothing of their own to map.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBarCoderProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a bar coder; it has no fields of its own.
 */
public class MetaBarCoderPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaBarCoderProperties> {

	/**
	 * Both directions do nothing here; the JSON carries no bar-coder specific key, and newInstance
	 * just supplies a fresh properties object.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaBarCoderProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
	}

	@Override
	public void fromJSONImpl(MetaBarCoderProperties prop, JSONObject json) throws Throwable {
	}

	@Override
	public MetaBarCoderProperties newInstance() {
		return new MetaBarCoderProperties();
	}
}
