/*
 * Maps date picker properties to JSON and back, using the same four keys in both directions:
 * format, onlyDate, promptText and editType. When writing, the prompt text goes through the
 * serialize hook under group Prompt and the control key. When reading, keys that are absent take
 * the default values of optString, optBoolean and optInt.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDatePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDatePickerProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaDatePickerProperties control,
			IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(props, "format", control.getDateFormat());
		JSONHelper.writeToJSON(props, "onlyDate", Boolean.valueOf(control.isOnlyDate()));
		JSONHelper.writeToJSON(props, "promptText", hook.getString("Prompt", "", key, control.getPromptText()));
		//是否可查询
		JSONHelper.writeToJSON(props, "editType", control.getEditType());
	}

	@Override
	public void fromJSONImpl(MetaDatePickerProperties control, JSONObject propertiesJSON) throws Throwable {
		control.setDateFormat(propertiesJSON.optString("format"));
		control.setPromptText(propertiesJSON.optString("promptText"));
		control.setOnlyDate(propertiesJSON.optBoolean("onlyDate"));
		control.setEditType(propertiesJSON.optInt("editType"));
	}

	@Override
	public MetaDatePickerProperties newInstance() {
		return new MetaDatePickerProperties();
	}
}
