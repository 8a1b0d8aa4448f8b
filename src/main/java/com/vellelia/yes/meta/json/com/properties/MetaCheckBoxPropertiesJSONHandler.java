/*
 * Converts check box settings (normal icon, selected icon and icon location) between a properties
 * object and flat JSON under matching key names. The two directions handle the keys in different
 * orders, but each key is read or written independently, so the order has no effect.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCheckBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaCheckBoxProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaCheckBoxProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "icon", prop.getIcon());
		JSONHelper.writeToJSON(jsonObj, "selectedIcon", prop.getSelectedIcon());
		JSONHelper.writeToJSON(jsonObj, "iconLocation", Integer.valueOf(prop.getIconLocation()));
	}

	@Override
	public void fromJSONImpl(MetaCheckBoxProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setIcon(jsonObj.optString("icon"));
		// A missing iconLocation reads as 0, and a missing icon or selectedIcon reads as an empty
		// string.
		prop.setIconLocation(jsonObj.optInt("iconLocation"));
		prop.setSelectedIcon(jsonObj.optString("selectedIcon"));
	}

	@Override
	public MetaCheckBoxProperties newInstance() {
		return new MetaCheckBoxProperties();
	}

}
