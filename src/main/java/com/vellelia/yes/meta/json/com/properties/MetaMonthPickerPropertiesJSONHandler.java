/*
 * Writes a month picker's date format, prompt text and edit type to JSON and reads them back into
 * a new instance built by newInstance.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaMonthPickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaMonthPickerProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaMonthPickerProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		// The date format travels under the shorter key format, which fromJSONImpl reads back into
		// setDateFormat.
		JSONHelper.writeToJSON(json, "format", metaComPros.getDateFormat());
		JSONHelper.writeToJSON(json, "promptText", metaComPros.getPromptText());
		JSONHelper.writeToJSON(json, "editType", Integer.valueOf(metaComPros.getEditType()));
	}

	@Override
	public MetaMonthPickerProperties newInstance() {
		return new MetaMonthPickerProperties();
	}

	@Override
	public void fromJSONImpl(MetaMonthPickerProperties metaComPros, JSONObject json) throws Throwable {
		metaComPros.setDateFormat(json.optString("format"));
		metaComPros.setPromptText(json.optString("promptText"));
		// A missing editType becomes 0 through optInt, not the instance's default.
		metaComPros.setEditType(json.optInt("editType"));
	}

}
