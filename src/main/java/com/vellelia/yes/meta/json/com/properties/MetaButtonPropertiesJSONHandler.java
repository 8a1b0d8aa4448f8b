/*
 * Converts button settings to and from JSON: icon, icon location, the icon-only and authentication
 * flags, the click animation and an optional click script. The script is stored as its trimmed
 * text under onClick. On read it is rebuilt as a new script object named OnClick, but only when
 * that text is non-empty.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaButtonProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaButtonProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "icon", prop.getIcon());
		JSONHelper.writeToJSON(jsonObj, "iconLocation", Integer.valueOf(prop.getIconLocation()));
		JSONHelper.writeToJSON(jsonObj, "onlyIcon", prop.isOnlyIcon());
		JSONHelper.writeToJSON(jsonObj, "needAuthenticate", prop.isNeedAuthenticate());
		JSONHelper.writeToJSON(jsonObj, "clickAnim", prop.getClickAnim());
		
		MetaBaseScript script = prop.getOnClick();
		if (script != null) {
			// Trimming means leading and trailing whitespace of the script text is lost in a round
			// trip, and a button without a script gets no onClick key.
			JSONHelper.writeToJSON(jsonObj, "onClick", script.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaButtonProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setIcon(jsonObj.optString("icon"));
		// optInt and optBoolean return 0 and false for missing keys, so absent values fall back to
		// those defaults.
		prop.setIconLocation(jsonObj.optInt("iconLocation"));
		prop.setOnlyIcon(jsonObj.optBoolean("onlyIcon"));
		prop.setNeedAuthenticate(jsonObj.optBoolean("needAuthenticate"));
		prop.setClickAnim(jsonObj.optString("clickAnim"));
		String onClick = jsonObj.optString("onClick");
		// optString already gives an empty string for a missing key, so this check leaves onClick
		// as it was instead of setting an empty script.
		if (onClick != null && !onClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(onClick);
			prop.setOnClick(script);
		}
	}
	
	@Override
	public MetaButtonProperties newInstance() {
		return new MetaButtonProperties();
	}

}
