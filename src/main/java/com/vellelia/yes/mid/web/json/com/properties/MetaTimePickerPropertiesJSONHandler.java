/*
 * Maps the time picker's format, seconds flag, prompt text and edit type between a properties
 * object and a JSON object. toJSONImpl writes four keys, fromJSONImpl reads the same four keys
 * back, and newInstance supplies a new properties object.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * The format field travels under the JSON key "format" while the property is named dateFormat, and
 * the key must match in both methods.
 */
public class MetaTimePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTimePickerProperties> {

	/**
	 * Prompt text is written as stored, without going through the hook.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaTimePickerProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
		// dateFormat
		JSONHelper.writeToJSON(jsonObject, "format", metaProperties.getDateFormat());
		// second
		JSONHelper.writeToJSON(jsonObject, "second", metaProperties.isSecond());
		// promptText
		JSONHelper.writeToJSON(jsonObject, "promptText", metaProperties.getPromptText());
		// editType
		JSONHelper.writeToJSON(jsonObject, "editType", metaProperties.getEditType());
	}

	/**
	 * Every field is overwritten, so {"format":"HH:mm"} yields second false, editType 0 and
	 * promptText "".
	 */
	@Override
	public void fromJSONImpl(MetaTimePickerProperties metaProperties, JSONObject jsonObject) throws Throwable {
		// dateFormat
		metaProperties.setDateFormat(jsonObject.optString("format"));
		// second
		metaProperties.setSecond(jsonObject.optBoolean("second"));
		// promptText
		metaProperties.setPromptText(jsonObject.optString("promptText"));
		// editType
		metaProperties.setEditType(jsonObject.optInt("editType"));
	}

	@Override
	public MetaTimePickerProperties newInstance() {
		return new MetaTimePickerProperties();
	}

}
