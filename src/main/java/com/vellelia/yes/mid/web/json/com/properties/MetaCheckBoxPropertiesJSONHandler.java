/*
 * Moves three check box settings between a properties meta object and a flat JSON object, one key
 * per setting; the key and hook passed to toJSONImpl are not consulted. fromJSONImpl fills an
 * instance made by newInstance through the base fromJSON, so each read starts from a fresh object.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Serializes check box properties: normal icon, selected icon and icon position.
 */
public class MetaCheckBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaCheckBoxProperties> {

	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaCheckBoxProperties component, IJSONSerializeHook hook, String key) throws Throwable {
		// 组件
		JSONHelper.writeToJSON(obj, "icon", component.getIcon());
		JSONHelper.writeToJSON(obj, "selectedIcon", component.getSelectedIcon());
		JSONHelper.writeToJSON(obj, "iconLocation", component.getIconLocation());
	}

	/**
	 * Keys are read in a different order than they are written, which has no effect because JSON
	 * object keys are unordered.
	 */
	public void fromJSONImpl(MetaCheckBoxProperties component, JSONObject obj) throws Throwable {
		// 组件
		component.setIcon(obj.optString("icon"));
		// A missing iconLocation reads back as 0; missing icons read back as "".
		component.setIconLocation(obj.optInt("iconLocation"));
		component.setSelectedIcon(obj.optString("selectedIcon"));
	}

	/**
	 * Each call returns a new object, so two reads never share one instance.
	 */
	public MetaCheckBoxProperties newInstance() {
		return new MetaCheckBoxProperties();
	}

}
