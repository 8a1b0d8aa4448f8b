/*
 * Converts hyperlink settings between a properties object and JSON: URL, target show type, formula
 * URL, the authentication flag and an optional click script. The script is written as trimmed
 * text. On read it is rebuilt as a script object named OnClick, but only when that text is
 * non-empty.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaHyperLinkPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaHyperLinkProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaHyperLinkProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "url", prop.getURL());
		// The target show type is stored under the shorter key targetType, and reading uses the
		// same key, so the two sides must be changed together.
		JSONHelper.writeToJSON(jsonObj, "targetType", Integer.valueOf(prop.getTargetShowType()));
		JSONHelper.writeToJSON(jsonObj, "formulaURL", prop.getFormulaURL());
		JSONHelper.writeToJSON(jsonObj, "needAuthenticate", prop.isNeedAuthenticate());
		
		MetaBaseScript script = prop.getOnClick();
		if (script != null) {
			// Whitespace around the script text is dropped, so it does not survive a round trip.
			JSONHelper.writeToJSON(jsonObj, "onClick", script.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaHyperLinkProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setURL(jsonObj.optString("url"));
		prop.setTargetShowType(jsonObj.optInt("targetType"));
		prop.setFormulaURL(jsonObj.optString("formulaURL"));
		// The explicit false default is the same value optBoolean returns for a missing key
		// anyway.
		prop.setNeedAuthenticate(jsonObj.optBoolean("needAuthenticate", false));
		
		String onClick = jsonObj.optString("onClick");
		if (onClick != null && !onClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(onClick);
			prop.setOnClick(script);
		}
	}
	
	@Override
	public MetaHyperLinkProperties newInstance() {
		return new MetaHyperLinkProperties();
	}

}
