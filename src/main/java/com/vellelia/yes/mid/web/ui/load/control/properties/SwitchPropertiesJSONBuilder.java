/*
 * Fills the switch control's slot in the properties builder family and adds no keys of its own.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class SwitchPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaSwitchProperties> {

	/**
	 * Empty body: json leaves this method unchanged, so switch properties contribute no keys at
	 * this step.
	 */
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaSwitchProperties properties, String parentKey) throws Throwable {

	}

}
