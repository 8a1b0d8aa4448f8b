/*
 * Supplies the JSON handler for switch control properties on top of BasePropertiesJSONHandler, and
 * gives that handler a way to create an empty MetaSwitchProperties.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSwitchPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSwitchProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaSwitchProperties element, IJSONSerializeHook hook, String parentKey) throws Throwable {

	}

	@Override
	public void fromJSONImpl(MetaSwitchProperties element, JSONObject jsonObject) throws Throwable {

	}

	/**
	 * Each call returns a new, separate MetaSwitchProperties instance, so two elements never share
	 * one object.
	 */
	@Override
	public MetaSwitchProperties newInstance() {
		return new MetaSwitchProperties();
	}
}
