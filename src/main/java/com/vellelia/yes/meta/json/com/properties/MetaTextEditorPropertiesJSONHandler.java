/*
 * Converts text editor control properties to and from a flat JSON object, with one key per
 * property and the same key names in both directions. Embed and prompt texts are passed through
 * the serialize hook on the way out. The two scripts, onFocus and keyEnter, are stored only as
 * their text content and are rebuilt as MetaBaseScript objects on the way in.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTextEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTextEditorProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaTextEditorProperties element, IJSONSerializeHook hook, String parentKey) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "caseType", element.getCaseType());
		// The hook is called with the "Embed" tag, an empty string, the parent key and the raw
		// text. The hook's return value, not the raw embed text, is what gets written.
		JSONHelper.writeToJSON(jsonObject, "embedText", hook.getString("Embed", "", parentKey, element.getEmbedText()));
		JSONHelper.writeToJSON(jsonObject, "holdFocus", element.isHoldFocus());
		JSONHelper.writeToJSON(jsonObject, "icon", element.getIcon());
		JSONHelper.writeToJSON(jsonObject, "invalidChars", element.getInvalidChars());
		JSONHelper.writeToJSON(jsonObject, "mask", element.getMask());
		JSONHelper.writeToJSON(jsonObject, "maxLength", element.getMaxLength());
		JSONHelper.writeToJSON(jsonObject, "preIcon", element.getPreIcon());
		// The prompt text goes through the same hook path as the embed text, under the "Prompt"
		// tag.
		JSONHelper.writeToJSON(jsonObject, "promptText", hook.getString("Prompt", "", parentKey, element.getPromptText()));
		JSONHelper.writeToJSON(jsonObject, "selectOnFocus", element.isSelectOnFocus());
		JSONHelper.writeToJSON(jsonObject, "mobileSelectOnFocus", element.isMobileSelectOnFocus());
		JSONHelper.writeToJSON(jsonObject, "trim", element.isTrim());
		JSONHelper.writeToJSON(jsonObject, "embedTextSize", element.getEmbedTextSize());
		JSONHelper.writeToJSON(jsonObject, "embedTextColor", element.getEmbedTextColor());
		JSONHelper.writeToJSON(jsonObject, "imeOptions", element.getImeOptions());
		JSONHelper.writeToJSON(jsonObject, "disableKeyboard", element.isDisableKeyboard());

		// A null script causes no onFocus write from this step. When the script is present, only
		// its trimmed content is serialized, so surrounding whitespace does not survive a round
		// trip.
		MetaBaseScript onFocus = element.getOnFocus();
		if (onFocus != null) {
			JSONHelper.writeToJSON(jsonObject, "onFocus", onFocus.getContent().trim());
		}

		MetaBaseScript keyEnter = element.getKeyEnter();
		if (keyEnter != null) {
			JSONHelper.writeToJSON(jsonObject, "keyEnter", keyEnter.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaTextEditorProperties element, JSONObject jsonObject) throws Throwable {
		// The org.json opt getters fall back to 0, false or "" for a missing key. Any such
		// property therefore overwrites the element's previous value with that default.
		element.setCaseType(jsonObject.optInt("caseType"));
		element.setEmbedText(jsonObject.optString("embedText"));
		element.setHoldFocus(jsonObject.optBoolean("holdFocus"));
		element.setIcon(jsonObject.optString("icon"));
		element.setInvalidChars(jsonObject.optString("invalidChars"));
		element.setMask(jsonObject.optString("mask"));
		element.setMaxLength(jsonObject.optInt("maxLength"));
		element.setPreIcon(jsonObject.optString("preIcon"));
		element.setPromptText(jsonObject.optString("promptText"));
		element.setSelectOnFocus(jsonObject.optBoolean("selectOnFocus"));
		element.setMobileSelectOnFocus(jsonObject.optBoolean("mobileSelectOnFocus"));
		element.setTrim(jsonObject.optBoolean("trim"));
		element.setEmbedTextSize(jsonObject.optInt("embedTextSize"));
		element.setEmbedTextColor(jsonObject.optString("embedTextColor"));
		element.setImeOptions(jsonObject.optInt("imeOptions"));
		// Unlike the other booleans, this one is set only when the key exists, so an absent key
		// keeps the element's current value. The value is compared as text: true or "true" (in any
		// case) gives true, while 1 or "yes" gives false.
		Object disableKeyboard = jsonObject.opt("disableKeyboard");
		if (disableKeyboard != null) {
			element.setDisableKeyboard(Boolean.parseBoolean(disableKeyboard.toString()));
		}

		// A missing key yields "", so a script is created only for non-empty content. It is named
		// "OnFocus" and keeps the text exactly as read, with no trimming.
		String onFocusContent = jsonObject.optString("onFocus");
		if (onFocusContent != null && !onFocusContent.isEmpty()) {
			MetaBaseScript onFocus = new MetaBaseScript("OnFocus");
			onFocus.setContent(onFocusContent);
			element.setOnFocus(onFocus);
		}

		// Follows the same rule as onFocus: an empty or missing keyEnter leaves the element's
		// current script in place, and otherwise a script named "KeyEnter" is created.
		String keyEnterContent = jsonObject.optString("keyEnter");
		if (keyEnterContent != null && !keyEnterContent.isEmpty()) {
			MetaBaseScript keyEnter = new MetaBaseScript("KeyEnter");
			keyEnter.setContent(keyEnterContent);
			element.setKeyEnter(keyEnter);
		}
	}

	@Override
	public MetaTextEditorProperties newInstance() {
		return new MetaTextEditorProperties();
	}
}
