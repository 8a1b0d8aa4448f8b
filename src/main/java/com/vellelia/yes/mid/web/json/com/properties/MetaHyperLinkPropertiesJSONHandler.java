/*
 * Converts hyperlink control properties to JSON and back, one key per property, with the click
 * script as the only optional entry. toJSONImpl writes the script text trimmed, and fromJSONImpl
 * wraps any non-empty string back into a script named OnClick. A write followed by a read
 * therefore yields the trimmed text.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Carries the link URL, target type, formula URL, authentication flag and an optional click
 * script.
 */
public class MetaHyperLinkPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaHyperLinkProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaHyperLinkProperties properties, IJSONSerializeHook jsonSerializeHook, String key) throws Throwable {
		// url
		JSONHelper.writeToJSON(jsonObject, "url", properties.getURL());
		// targetType
		JSONHelper.writeToJSON(jsonObject, "targetType", properties.getTargetShowType());
		// formulaURL
		JSONHelper.writeToJSON(jsonObject, "formulaURL", properties.getFormulaURL());
		// needAuthenticate
		JSONHelper.writeToJSON(jsonObject, "needAuthenticate", properties.isNeedAuthenticate());
		// onClick
		MetaBaseScript metaBaseScript = properties.getOnClick();
		// With no script, no onClick key is written, so fromJSONImpl later sets no script.
		if (metaBaseScript != null) {
			// The script content is trimmed before writing.
			JSONHelper.writeToJSON(jsonObject, "onClick", metaBaseScript.getContent().trim());
		}
	}

	/**
	 * Each setter runs even when its key is absent, giving an empty string for url and formulaURL,
	 * 0 for the target type and false for authentication.
	 */
	@Override
	public void fromJSONImpl(MetaHyperLinkProperties properties, JSONObject jsonObject) throws Throwable {
		// url
		properties.setURL(jsonObject.optString("url"));
		// targetShowType
		properties.setTargetShowType(jsonObject.optInt("targetType"));
		// formulaURL
		properties.setFormulaURL(jsonObject.optString("formulaURL"));
		// needAuthenticate
		properties.setNeedAuthenticate(jsonObject.optBoolean("needAuthenticate", false));
		// onClick
		String formula = jsonObject.optString("onClick");
		// An empty or absent onClick creates no script and keeps whatever script the object
		// already has.
		if (formula != null && !formula.isEmpty()) {
			MetaBaseScript metaBaseScript = new MetaBaseScript("OnClick");
			metaBaseScript.setContent(formula);
			// Replaces any script already set on the object.
			properties.setOnClick(metaBaseScript);
		}
	}

	@Override
	public MetaHyperLinkProperties newInstance() {
		return new MetaHyperLinkProperties();
	}

}
