/*
 * Moves date range picker settings between a properties meta object and a flat JSON object with
 * one key per setting. toJSONImpl writes seven keys, and fromJSONImpl reads the same seven back
 * through opt getters onto an instance made by newInstance via the base fromJSON. The key and hook
 * passed to toJSONImpl are not consulted.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDateRangePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts date range picker properties; the minimum and maximum times are carried as strings.
 */
public class MetaDateRangePickerPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDateRangePickerProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaDateRangePickerProperties control,
			IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(props, "format", control.getDateFormat());
		JSONHelper.writeToJSON(props, "minTime", control.getMinTime());
		JSONHelper.writeToJSON(props, "maxTime", control.getMaxTime());
		JSONHelper.writeToJSON(props, "linkStyle", control.getLinkStyle());
		// The prompt text is written as it is, with no lookup through the hook.
		JSONHelper.writeToJSON(props, "promptText", control.getPromptText());
		// The boxed Boolean and Integer carry the primitive values unchanged; an editType of 2,
		// for example, is written as 2 and optInt reads back 2.
		JSONHelper.writeToJSON(props, "onlyDate", Boolean.valueOf(control.isOnlyDate()));
		JSONHelper.writeToJSON(props, "editType", Integer.valueOf(control.getEditType()));
	}

	@Override
	public void fromJSONImpl(MetaDateRangePickerProperties control, JSONObject propertiesJSON) throws Throwable {
		// Missing keys become "", false or 0 through the opt getters.
		control.setDateFormat(propertiesJSON.optString("format"));
		// minTime and maxTime stay plain strings both ways, so nothing here parses them or
		// compares one with the other.
		control.setMinTime(propertiesJSON.optString("minTime"));
		control.setMaxTime(propertiesJSON.optString("maxTime"));
		control.setLinkStyle(propertiesJSON.optString("linkStyle"));
		control.setPromptText(propertiesJSON.optString("promptText"));
		control.setOnlyDate(propertiesJSON.optBoolean("onlyDate"));
		control.setEditType(propertiesJSON.optInt("editType"));
	}

	@Override
	public MetaDateRangePickerProperties newInstance() {
		return new MetaDateRangePickerProperties();
	}
}
