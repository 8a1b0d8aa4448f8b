/*
 * Copies a flat canvas component's source between its properties object and the "source" key of a
 * JSON object, in both directions.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFlatCanvasProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Carries only the canvas source string.
 */
public class MetaFlatCanvasPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaFlatCanvasProperties> {

	/**
	 * No hook call is made here, so this component adds no relations and no looked-up text during
	 * output.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaFlatCanvasProperties properties, IJSONSerializeHook jsonSerializeHook, String s) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "source", properties.getSource());
	}

	@Override
	public void fromJSONImpl(MetaFlatCanvasProperties properties, JSONObject jsonObject) throws Throwable {
		// A missing "source" reads as an empty string, not null.
		properties.setSource(jsonObject.optString("source"));
	}

	@Override
	public MetaFlatCanvasProperties newInstance() {
		// Each call returns a new empty instance, so separate reads never share a properties
		// object.
		return new MetaFlatCanvasProperties();
	}

}
