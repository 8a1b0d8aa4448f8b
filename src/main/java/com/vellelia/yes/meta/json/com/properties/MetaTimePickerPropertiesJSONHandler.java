/*
 * Copies a time picker's settings between a MetaTimePickerProperties object and a flat JSON
 * object: toJSONImpl writes four keys and fromJSONImpl reads the same four back. The date format
 * travels under the key "format", not a name matching its getter, so the two methods must change
 * together.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTimePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTimePickerProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonProperties, MetaTimePickerProperties properties, IJSONSerializeHook hook, String compKey) throws Throwable {
		JSONHelper.writeToJSON(jsonProperties, "format", properties.getDateFormat());
		JSONHelper.writeToJSON(jsonProperties, "second", properties.isSecond());
		JSONHelper.writeToJSON(jsonProperties, "promptText", properties.getPromptText());
		JSONHelper.writeToJSON(jsonProperties, "editType", properties.getEditType());
	}

	@Override
	public void fromJSONImpl(MetaTimePickerProperties properties, JSONObject jsonProperties) throws Throwable {
		// A missing key reads through optString, optBoolean and optInt as an empty string, false
		// and 0, so an absent entry resets the field rather than keeping a prior value.
		properties.setDateFormat(jsonProperties.optString("format"));
		properties.setSecond(jsonProperties.optBoolean("second"));
		properties.setPromptText(jsonProperties.optString("promptText"));
		properties.setEditType(jsonProperties.optInt("editType"));
	}

	@Override
	public MetaTimePickerProperties newInstance() {
		return new MetaTimePickerProperties();
	}

}
