/*
 * Converts date range picker settings between a properties object and a flat JSON object: format,
 * minimum and maximum time, link style, prompt text, the date-only flag and the edit type. Every
 * field is a direct copy under the same key in both directions. The prompt text is written as
 * stored, without the hook that the single date picker uses.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDateRangePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDateRangePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDateRangePickerProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaDateRangePickerProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "format", prop.getDateFormat());
		// Minimum and maximum time are carried as strings both ways, so nothing here parses them
		// or checks one against the other.
		JSONHelper.writeToJSON(jsonObj, "minTime", prop.getMinTime());
		JSONHelper.writeToJSON(jsonObj, "maxTime", prop.getMaxTime());
		JSONHelper.writeToJSON(jsonObj, "linkStyle", prop.getLinkStyle());
		JSONHelper.writeToJSON(jsonObj, "promptText", prop.getPromptText());
		JSONHelper.writeToJSON(jsonObj, "onlyDate", Boolean.valueOf(prop.isOnlyDate()));
		JSONHelper.writeToJSON(jsonObj, "editType", Integer.valueOf(prop.getEditType()));
	}

	@Override
	public void fromJSONImpl(MetaDateRangePickerProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setDateFormat(jsonObj.optString("format"));
		prop.setMinTime(jsonObj.optString("minTime"));
		prop.setMaxTime(jsonObj.optString("maxTime"));
		prop.setLinkStyle(jsonObj.optString("linkStyle"));
		prop.setPromptText(jsonObj.optString("promptText"));
		prop.setOnlyDate(jsonObj.optBoolean("onlyDate"));
		// A missing editType becomes 0, and a missing onlyDate becomes false.
		prop.setEditType(jsonObj.optInt("editType"));
	}

	@Override
	public MetaDateRangePickerProperties newInstance() {
		return new MetaDateRangePickerProperties();
	}

}
