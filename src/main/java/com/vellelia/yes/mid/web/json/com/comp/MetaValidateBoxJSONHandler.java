/*
 * Converts a validate box control to and from JSON, adding the prompt text and the
 * keyboard-disable flag on top of the base component fields that the superclass calls handle
 * first.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaValidateBox;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaValidateBoxJSONHandler extends BaseComponentJSONHandler<MetaValidateBox> {

	@Override
	public MetaValidateBox newInstance() {
		return new MetaValidateBox();
	}

	@Override
	public void fromJSONImpl(MetaValidateBox meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing "promptText" key becomes an empty string through optString, never null.
		meta.setPromptText(json.optString("promptText"));
		
		Object obj = null;
		// The flag is set only when the key exists, so an absent key keeps the control's default;
		// parseBoolean of the text gives true for "true" in any letter case and false for anything
		// else.
		if ((obj = json.opt("disableKeyboard")) != null) {
			meta.setDisableKeyboard(Boolean.parseBoolean(obj.toString()));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaValidateBox meta, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, meta, serializeHook);
		JSONHelper.writeToJSON(jsonObj, "promptText", serializeHook.getString("Prompt", "", meta.getKey(), meta.getPromptText()));
		JSONHelper.writeToJSON(jsonObj, "disableKeyboard", meta.isDisableKeyboard());
	}

}
