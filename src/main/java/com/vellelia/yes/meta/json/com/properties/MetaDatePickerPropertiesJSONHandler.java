/*
 * Converts date picker settings between a properties object and JSON. Unlike the plain field
 * copies, the prompt text passes through the serialize hook on the way out, so the promptText that
 * is written can differ from the stored one. On the way in, it is taken as is.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDatePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDatePickerProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaDatePickerProperties prop, IJSONSerializeHook hook, String key)
			throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "format", prop.getDateFormat());
		JSONHelper.writeToJSON(jsonObj, "onlyDate", Boolean.valueOf(prop.isOnlyDate()));
		// The hook gets the category "Prompt", an empty second argument, the control key and the
		// stored prompt text, and its returned string is written in place of the stored value.
		String promptText = hook.getString("Prompt", "", key, prop.getPromptText());
		JSONHelper.writeToJSON(jsonObj, "promptText", promptText);
		JSONHelper.writeToJSON(jsonObj, "editType", prop.getEditType());
	}

	@Override
	public void fromJSONImpl(MetaDatePickerProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setDateFormat(jsonObj.optString("format"));
		prop.setPromptText(jsonObj.optString("promptText"));
		// A missing onlyDate reads back as false, and a missing editType as 0.
		prop.setOnlyDate(jsonObj.optBoolean("onlyDate"));
		prop.setEditType(jsonObj.optInt("editType"));
	}

	@Override
	public MetaDatePickerProperties newInstance() {
		return new MetaDatePickerProperties();
	}

}
