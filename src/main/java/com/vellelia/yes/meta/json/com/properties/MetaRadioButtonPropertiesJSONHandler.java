/*
 * Converts radio button properties between the metadata object and a JSON object. toJSONImpl
 * writes seven fields under fixed keys, and fromJSONImpl reads the same seven keys back.
 * newInstance supplies a new properties object.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRadioButtonProperties;

import org.json.JSONObject;

public class MetaRadioButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaRadioButtonProperties> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaRadioButtonProperties metaObject, DefaultSerializeContext hook, String key)
			throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "groupKey", metaObject.getGroupKey());
		// The selected value is stored under the key metaValue, not a key named after the getter,
		// so fromJSONImpl must read metaValue to round-trip it.
		JSONHelper.writeToJSON(jsonObject, "metaValue", metaObject.getSelectedValue());
		JSONHelper.writeToJSON(jsonObject, "isGroupHead", metaObject.getGroupHead());
		JSONHelper.writeToJSON(jsonObject, "icon", metaObject.getIcon());
		JSONHelper.writeToJSON(jsonObject, "selectedIcon", metaObject.getSelectedIcon());
		JSONHelper.writeToJSON(jsonObject, "iconLocation", metaObject.getIconLocation());
		JSONHelper.writeToJSON(jsonObject, "hideButton", metaObject.getHideButton());
	}

	@Override
	public void fromJSONImpl(MetaRadioButtonProperties metaObject, JSONObject jsonObject) throws Throwable {
		// The opt readers do not throw on a missing key and fall back to defaults such as false
		// for booleans and 0 for iconLocation, so every setter is called even when its key is
		// absent.
		metaObject.setGroupKey(jsonObject.optString("groupKey"));
		metaObject.setSelectedValue(jsonObject.optString("metaValue"));
		metaObject.setGroupHead(jsonObject.optBoolean("isGroupHead"));
		metaObject.setIcon(jsonObject.optString("icon"));
		metaObject.setSelectedIcon(jsonObject.optString("selectedIcon"));
		metaObject.setIconLocation(jsonObject.optInt("iconLocation"));
		metaObject.setHideButton(jsonObject.optBoolean("hideButton"));
	}

	@Override
	public MetaRadioButtonProperties newInstance() {
		// Each call builds a separate object, so no instance is shared between callers.
		return new MetaRadioButtonProperties();
	}

}
