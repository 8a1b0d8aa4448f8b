/*
 * Registers switch controls with the property JSON handling but adds no switch-specific keys. Both
 * conversion methods are empty, so only newInstance has an effect, giving a fresh
 * MetaSwitchProperties to fill on read.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSwitchPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSwitchProperties> {

	@Override
	public MetaSwitchProperties newInstance() {
		return new MetaSwitchProperties();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaSwitchProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
		// do nothing here
	}

	@Override
	public void fromJSONImpl(MetaSwitchProperties metaProperties, JSONObject jsonObject) throws Throwable {
		// do nothing here
	}
}
