/*
 * Converts button properties to and from JSON. toJSONImpl writes the icon settings, the
 * authentication flag and the click animation, then adds the click script's text only when the
 * button has one. fromJSONImpl reads the same keys back and wraps a non-empty "onClick" string in
 * a new script object.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaButtonProperties> {

	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaButtonProperties component, IJSONSerializeHook hook, String key) throws Throwable {
		// 组件
		JSONHelper.writeToJSON(obj, "icon", component.getIcon());
		JSONHelper.writeToJSON(obj, "iconLocation", component.getIconLocation());
		JSONHelper.writeToJSON(obj, "onlyIcon", component.isOnlyIcon());
		JSONHelper.writeToJSON(obj, "needAuthenticate", component.isNeedAuthenticate());
		JSONHelper.writeToJSON(obj, "clickAnim", component.getClickAnim());
		
		// OnClick
		MetaBaseScript onClick = component.getOnClick();
		// No "onClick" key is written when the button has no click script. The script text is
		// trimmed first, so surrounding whitespace does not survive a round trip.
		if (onClick != null) {
			JSONHelper.writeToJSON(obj, "onClick", onClick.getContent().trim());
		}
	}

	public void fromJSONImpl(MetaButtonProperties component, JSONObject obj) throws Throwable {
		// 组件
		component.setIcon(obj.optString("icon"));
		// A missing "iconLocation" becomes 0, and a missing "onlyIcon" or "needAuthenticate"
		// becomes false.
		component.setIconLocation(obj.optInt("iconLocation"));
		component.setOnlyIcon(obj.optBoolean("onlyIcon"));
		component.setNeedAuthenticate(obj.optBoolean("needAuthenticate"));
		component.setClickAnim(obj.optString("clickAnim"));
		
		// Click
		String onClick = obj.optString("onClick");
		// optString gives "" for a missing key, so only a non-empty string creates a script. A
		// script whose trimmed text was empty is written as "" and is not rebuilt when read.
		if (onClick != null && !onClick.isEmpty()) {
			// The rebuilt script is created with the name "OnClick" and holds the raw string from
			// the JSON.
			MetaBaseScript baseScript = new MetaBaseScript("OnClick");
			baseScript.setContent(onClick);
			component.setOnClick(baseScript);
		}
	}

	public MetaButtonProperties newInstance() {
		return new MetaButtonProperties();
	}

}
