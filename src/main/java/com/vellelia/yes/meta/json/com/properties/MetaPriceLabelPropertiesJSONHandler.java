/*
 * Plugs price label properties into the properties handler base with nothing of their own to map.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a price label; it has no fields of its own.
 */
public class MetaPriceLabelPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaPriceLabelProperties> {

	/**
	 * Neither direction maps anything here, so no price-label specific key is written or read;
	 * newInstance only supplies a fresh properties object.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaPriceLabelProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
	}

	@Override
	public void fromJSONImpl(MetaPriceLabelProperties prop, JSONObject json) throws Throwable {
	}

	@Override
	public MetaPriceLabelProperties newInstance() {
		return new MetaPriceLabelProperties();
	}
}
