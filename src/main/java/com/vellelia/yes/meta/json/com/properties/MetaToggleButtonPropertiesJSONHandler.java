/*
 * Writes every text and icon field straight through and stores the click script only as its
 * trimmed content; reading rebuilds a script object named "OnClick" from that text.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a toggle button: the texts and icons of both states, the icon location and the click script.
 */
public class MetaToggleButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaToggleButtonProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaToggleButtonProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(json, "textOn", prop.getTextOn());
		JSONHelper.writeToJSON(json, "textOff", prop.getTextOff());
		JSONHelper.writeToJSON(json, "icon", prop.getIcon());
		JSONHelper.writeToJSON(json, "iconOn", prop.getIconOn());
		JSONHelper.writeToJSON(json, "iconOff", prop.getIconOff());
		JSONHelper.writeToJSON(json, "iconLocation", prop.getIconLocation());
		MetaBaseScript onClick = prop.getOnClick();
		// Script output requires both the script and its content; surrounding whitespace is
		// trimmed before writing.
		if (onClick != null && onClick.getContent() != null) {
			JSONHelper.writeToJSON(json, "onClick", onClick.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaToggleButtonProperties prop, JSONObject json) throws Throwable {
		// Reading overwrites each field: absent texts and icons become empty strings, and an
		// absent iconLocation becomes 0, unlike the multi-state button handler, which keeps the
		// old value.
		prop.setTextOn(json.optString("textOn"));
		prop.setTextOff(json.optString("textOff"));
		prop.setIcon(json.optString("icon"));
		prop.setIconOn(json.optString("iconOn"));
		prop.setIconOff(json.optString("iconOff"));
		prop.setIconLocation(json.optInt("iconLocation"));
		String onClick = json.optString("onClick");
		// Only a non-empty onClick creates a script; an empty one leaves the property's script as
		// it was.
		if (!onClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(onClick);
			prop.setOnClick(script);
		}
	}

	@Override
	public MetaToggleButtonProperties newInstance() {
		return new MetaToggleButtonProperties();
	}
}
