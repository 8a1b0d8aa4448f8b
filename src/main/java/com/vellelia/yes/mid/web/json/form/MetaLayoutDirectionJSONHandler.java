/*
 * Converts a layout direction item to and from a JSON object, letting MetaLayoutItemJSONHandler
 * handle the shared layout-item fields and adding one integer under the JSON name "value".
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Layout-direction item: the base item fields plus one integer value.
 */
public class MetaLayoutDirectionJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutDirection> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaLayoutDirection entity, IJSONSerializeHook hook) throws Throwable {
		// The base fields are written first into the same object, so "value" must not reuse any
		// name the base handler writes.
		super.toJSONImpl(ve, form, json, entity, hook);
		JSONHelper.writeToJSON(json, "value", entity.getValue());
	}

	@Override
	public void fromJSONImpl(MetaLayoutDirection entity, JSONObject json) throws Throwable {
		// Reading mirrors writing: the base fields are filled before "value".
		super.fromJSONImpl(entity, json);
		// A missing "value" reads as 0.
		entity.setValue(json.optInt("value"));
	}

	@Override
	public MetaLayoutDirection newInstance() {
		return new MetaLayoutDirection();
	}
}
