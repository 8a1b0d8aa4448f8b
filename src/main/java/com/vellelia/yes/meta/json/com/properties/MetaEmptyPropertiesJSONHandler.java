/*
 * Handles a control whose properties carry no data. Writing adds nothing to the JSON object and
 * reading leaves the new instance unchanged, so a round trip only produces a fresh, empty
 * properties object.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaEmptyPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaEmptyProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaEmptyProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		
	}

	@Override
	public void fromJSONImpl(MetaEmptyProperties prop, JSONObject jsonObj) throws Throwable {
		//just like toJSONImpl
	}

	@Override
	public MetaEmptyProperties newInstance() {
		return new MetaEmptyProperties();
	}

}
