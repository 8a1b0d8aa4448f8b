/*
 * Extends the button properties JSON conversion with one extra integer key, "location", for hover
 * buttons. Each direction first runs the inherited button handling and then reads or writes that
 * key.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHoverButtonProperties;

import org.json.JSONObject;

public class MetaHoverButtonPropertiesJSONHandler extends MetaButtonPropertiesJSONHandler {

	@Override
	public void toJSONImpl(JSONObject json, MetaButtonProperties meta, DefaultSerializeContext hook, String key)
			throws Throwable {
		super.toJSONImpl(json, meta, hook, key);
		// The cast requires meta to be a MetaHoverButtonProperties. A plain button properties
		// object throws ClassCastException here, after the inherited fields are already written.
		MetaHoverButtonProperties metaHoverButton = (MetaHoverButtonProperties) meta;
		
		JSONHelper.writeToJSON(json, "location", metaHoverButton.getLocation());
		
	}

	@Override
	public void fromJSONImpl(MetaButtonProperties meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		MetaHoverButtonProperties metaHoverButton = (MetaHoverButtonProperties) meta;
		
		// A missing "location" sets it to 0.
		metaHoverButton.setLocation(json.optInt("location"));
		
	}

	@Override
	public MetaButtonProperties newInstance() {
		// Returns the hover subtype, so objects created through this handler satisfy the casts in
		// both methods.
		return new MetaHoverButtonProperties();
	}

}
