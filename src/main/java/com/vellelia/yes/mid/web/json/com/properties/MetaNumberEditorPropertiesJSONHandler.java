/*
 * Serializes a number editor's precision, rounding, display, focus and keyboard settings to JSON
 * and restores them, one key per setting. The prompt text goes out through the serialize hook
 * instead of straight from the target. The optional focus script is sent as its bare content
 * string and rebuilt into a script object on the way in.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNumberEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaNumberEditorProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaNumberEditorProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
		JSONHelper.writeToJSON(json, "precision", Integer.valueOf(target.getPrecision()));
		JSONHelper.writeToJSON(json, "scale", Integer.valueOf(target.getScale()));
		JSONHelper.writeToJSON(json, "useSeparator", Boolean.valueOf(target.isUseGroupingSeparator()));
		JSONHelper.writeToJSON(json, "selectOnFocus", Boolean.valueOf(target.isSelectOnFocus()));
		JSONHelper.writeToJSON(json, "mobileSelectOnFocus", Boolean.valueOf(target.isMobileSelectOnFocus()));
		JSONHelper.writeToJSON(json, "roundingMode", Integer.valueOf(target.getRoundingMode()));
		JSONHelper.writeToJSON(json, "zeroString", target.getZeroString());
		JSONHelper.writeToJSON(json, "negtiveForeColor", target.getNegtiveForeColor());
		JSONHelper.writeToJSON(json, "showZero", Boolean.valueOf(target.isShowZero()));
		// The hook is asked for the "Prompt" string, with the target's own prompt text as the last
		// argument, and its result is what gets written. fromJSONImpl stores the received text on
		// the target directly.
		String promptText = hook.getString("Prompt", "", dataSource, target.getPromptText());
		JSONHelper.writeToJSON(json, "promptText", promptText);
		JSONHelper.writeToJSON(json, "formatStyle", Integer.valueOf(target.getFormatStyle()));
		JSONHelper.writeToJSON(json, "imeOptions", Integer.valueOf(target.getImeOptions()));
		JSONHelper.writeToJSON(json, "stripTrailingZeros", target.getStripTrailingZeros());
		JSONHelper.writeToJSON(json, "integerValue", target.integerValue());
		JSONHelper.writeToJSON(json, "disableKeyboard", target.isDisableKeyboard());
		MetaBaseScript onFocus = target.getOnFocus();
		// No "onFocus" key is written when the editor has no focus script.
		if (onFocus != null) {
			JSONHelper.writeToJSON(json, "onFocus", onFocus.getContent());
		}
	}

	@Override
	public void fromJSONImpl(MetaNumberEditorProperties target, JSONObject json) throws Throwable {
		// A missing numeric or boolean key sets 0 or false on the target rather than keeping its
		// earlier value.
		target.setPrecision(json.optInt("precision"));
		target.setScale(json.optInt("scale"));
		target.setUseGroupingSeparator(json.optBoolean("useSeparator"));
		target.setSelectOnFocus(json.optBoolean("selectOnFocus"));
		target.setMobileSelectOnFocus(json.optBoolean("mobileSelectOnFocus"));
		target.setRoundingMode(json.optInt("roundingMode"));
		target.setZeroString(json.optString("zeroString"));
		target.setNegtiveForeColor(json.optString("negtiveForeColor"));
	    target.setShowZero(json.optBoolean("showZero"));
	    target.setPromptText(json.optString("promptText"));
	    target.setFormatStyle(json.optInt("formatStyle"));
	    target.setImeOptions(json.optInt("imeOptions"));
	    target.setStripTrailingZeros(json.optBoolean("stripTrailingZeros"));
	    target.setIntegerValue(json.optBoolean("integerValue"));
		// opt returns null for a missing key, so an absent "disableKeyboard" keeps the target's
		// current setting. A present value is compared as text, so both true and "true" enable it
		// and any other value clears it.
		Object disableKeyboardObject = json.opt("disableKeyboard");
		if (disableKeyboardObject != null) {
            target.setDisableKeyboard(Boolean.parseBoolean(disableKeyboardObject.toString()));
	    }
		String onFocusValue = json.optString("onFocus");
		// optString returns "" for a missing key, so a script is created only when non-empty
		// content arrives. The script is always named "OnFocus".
		if (onFocusValue != null && !onFocusValue.isEmpty()) {
			MetaBaseScript onFocusScript = new MetaBaseScript("OnFocus");
			onFocusScript.setContent(onFocusValue);
			target.setOnFocus(onFocusScript);
		}
	}

    @Override
    public MetaNumberEditorProperties newInstance() {
        return new MetaNumberEditorProperties();
    }
    
}
