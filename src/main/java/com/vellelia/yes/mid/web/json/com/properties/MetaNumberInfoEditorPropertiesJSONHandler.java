/*
 * Handles a number info editor's format, input method option, keyboard flag and optional focus
 * script in both directions. It uses the same keys and absent-value rules as the number editor
 * handler. The focus script goes out as plain content and is rebuilt as an "OnFocus" script only
 * when that content is non-empty.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNumberInfoEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaNumberInfoEditorProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaNumberInfoEditorProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
		JSONHelper.writeToJSON(json, "format", target.getEditorFormat());
		JSONHelper.writeToJSON(json, "imeOptions", Integer.valueOf(target.getImeOptions()));
		JSONHelper.writeToJSON(json, "disableKeyboard", target.isDisableKeyboard());
		MetaBaseScript onFocus = target.getOnFocus();
		if (onFocus != null) {
			JSONHelper.writeToJSON(json, "onFocus", onFocus.getContent());
		}
	}
	
	@Override
	public void fromJSONImpl(MetaNumberInfoEditorProperties target, JSONObject json) throws Throwable {
		target.setEditorFormat(json.optString("format"));
		target.setImeOptions(json.optInt("imeOptions"));
		// An absent "disableKeyboard" leaves the target unchanged. "format" and "imeOptions" are
		// always overwritten, with "" or 0 when they are missing.
		Object disableKeyboardObject = json.opt("disableKeyboard");
		if (disableKeyboardObject != null) {
            target.setDisableKeyboard(Boolean.parseBoolean(disableKeyboardObject.toString()));
	    }
		String onFocusValue = json.optString("onFocus");
		// Missing or empty content creates no script, so an editor without a focus script comes
		// back from a round trip without one.
		if (onFocusValue != null && !onFocusValue.isEmpty()) {
			MetaBaseScript onFocusScript = new MetaBaseScript("OnFocus");
			onFocusScript.setContent(onFocusValue);
			target.setOnFocus(onFocusScript);
		}
	}
	
    @Override
    public MetaNumberInfoEditorProperties newInstance() {
        return new MetaNumberInfoEditorProperties();
    }
    
}
