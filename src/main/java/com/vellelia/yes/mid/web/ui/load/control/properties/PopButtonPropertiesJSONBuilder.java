/*
 * Adds a pop button's location and, when present, its nested root component to the JSON that the
 * button builder already writes.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.PopButtonLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class PopButtonPropertiesJSONBuilder extends ButtonPropertiesJSONBuilder {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaButtonProperties properties, String componentKey) throws Throwable {
		// The ordinary button keys are written by ButtonPropertiesJSONBuilder before the
		// pop-specific ones are added.
		super.loadImpl(ve, rootBuilder, json, form, properties, componentKey);
		MetaPopButtonProperties popButtonProperties = (MetaPopButtonProperties) properties;
		JSONHelper.writeToJSON(json, "location", PopButtonLocationType.toString(popButtonProperties.getLocation()), "Left"); 
		
		if (popButtonProperties.getRoot() != null) {
			// The nested root is built by calling back into the same root builder, and its whole
			// result is stored under "root"; without a root no key is written.
			json.put("root", rootBuilder.build(ve, rootBuilder, form, popButtonProperties.getRoot()));
		}
	}
}
