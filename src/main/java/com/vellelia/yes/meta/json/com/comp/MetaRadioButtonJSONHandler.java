/*
 * Converts radio buttons between MetaRadioButton objects and JSON, adding group, value and icon
 * fields on top of what the base component handler reads and writes; both directions call the
 * superclass first, then handle six extra keys.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRadioButtonJSONHandler extends BaseComponentJSONHandler<MetaRadioButton> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaRadioButton component, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, component, hook);

		JSONHelper.writeToJSON(jsonObject, "groupKey", component.getGroupKey());
		// The selected value travels under the key "metaValue", not "selectedValue"; fromJSONImpl
		// reads the same key, so both sides must change together.
		JSONHelper.writeToJSON(jsonObject, "metaValue", component.getSelectedValue());
		JSONHelper.writeToJSON(jsonObject, "isGroupHead", component.isGroupHead());
		JSONHelper.writeToJSON(jsonObject, "icon", component.getIcon());
		JSONHelper.writeToJSON(jsonObject, "selectedIcon", component.getSelectedIcon());
		JSONHelper.writeToJSON(jsonObject, "iconLocation", component.getIconLocation());
	}

	@Override
	public void fromJSONImpl(MetaRadioButton component, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(component, jsonObject);

		// optString, optBoolean and optInt fall back to "", false and 0 for absent keys, so a
		// missing key overwrites its field with that default instead of leaving it unchanged.
		component.setGroupKey(jsonObject.optString("groupKey"));
		component.setSelectedValue(jsonObject.optString("metaValue"));
		component.setGroupHead(jsonObject.optBoolean("isGroupHead"));
		component.setIcon(jsonObject.optString("icon"));
		component.setSelectedIcon(jsonObject.optString("selectedIcon"));
		component.setIconLocation(jsonObject.optInt("iconLocation"));
	}

	@Override
	public MetaRadioButton newInstance() {
		return new MetaRadioButton();
	}
}
