/*
 * Plugs relative time properties into the properties handler base with nothing of their own to
 * map.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRelativeTimeProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a relative time control; it has no fields of its own.
 */
public class MetaRelativeTimePropertiesJSONHandler extends BasePropertiesJSONHandler<MetaRelativeTimeProperties> {

	/**
	 * Neither direction maps anything here, so no key specific to this control is written or read;
	 * newInstance only supplies a fresh properties object.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRelativeTimeProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
	}

	@Override
	public void fromJSONImpl(MetaRelativeTimeProperties prop, JSONObject json) throws Throwable {
	}

	@Override
	public MetaRelativeTimeProperties newInstance() {
		return new MetaRelativeTimeProperties();
	}
}
