/*
 * Maps a time count-down control's properties, which here consist of one format string under the
 * key "format".
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a time count-down: its display format.
 */
public class MetaTimeCountDownPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTimeCountDownProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTimeCountDownProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		// The format is written as held; the handler does not inspect or validate its pattern.
		JSONHelper.writeToJSON(json, "format", prop.getFormat());
	}

	@Override
	public void fromJSONImpl(MetaTimeCountDownProperties prop, JSONObject json) throws Throwable {
		// A missing "format" sets an empty string, replacing any format the object already had.
		prop.setFormat(json.optString("format"));
	}

	@Override
	public MetaTimeCountDownProperties newInstance() {
		return new MetaTimeCountDownProperties();
	}
}
