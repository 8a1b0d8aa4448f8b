/*
 * Serializes text editor metadata into the control's JSON object as a flat sequence of key writes,
 * each paired with a default value. Embed and prompt texts are resolved through the root builder
 * with the parent key, IME options are rendered to text, and the focus and Enter scripts are added
 * only when defined. Text areas reuse this builder unchanged.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TextEditorPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaTextEditorProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaTextEditorProperties properties, String parentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "caseType", properties.getCaseType(), 0);
		JSONHelper.writeToJSON(json, "embedText",
				rootJSONBuilder.getString("Embed", "", parentKey, properties.getEmbedText()), "");
		JSONHelper.writeToJSON(json, "holdFocus", properties.isHoldFocus(), false);
		JSONHelper.writeToJSON(json, "icon", properties.getIcon(), "");
		JSONHelper.writeToJSON(json, "invalidChars", properties.getInvalidChars(), "");
		JSONHelper.writeToJSON(json, "mask", properties.getMask(), "");
		// Defaults differ from the text button builder: maxLength here defaults to 255 rather than
		// -1, and invalidChars to the empty string rather than null.
		JSONHelper.writeToJSON(json, "maxLength", properties.getMaxLength(), 255);
		JSONHelper.writeToJSON(json, "preIcon", properties.getPreIcon(), "");
		JSONHelper.writeToJSON(json, "promptText",
				rootJSONBuilder.getString("Prompt", "", parentKey, properties.getPromptText()), "");
		// selectOnFocus is the one flag here whose default is true.
		JSONHelper.writeToJSON(json, "selectOnFocus", properties.isSelectOnFocus(), true);
		JSONHelper.writeToJSON(json, "trim", properties.isTrim(), false);
		JSONHelper.writeToJSON(json, "embedTextSize", properties.getEmbedTextSize(), -1);
		JSONHelper.writeToJSON(json, "embedTextColor", properties.getEmbedTextColor(), "");
		// IME options are turned into their string form by EditorImeOptions before writing, with
		// the empty string as default.
		JSONHelper.writeToJSON(json, "imeOptions", EditorImeOptions.toString(properties.getImeOptions()), "");
		MetaBaseScript onFocus = properties.getOnFocus();
		if (onFocus != null) {
			// Script content is written as stored, without trimming; the onFocus and keyEnter keys
			// are only written when their script objects exist.
			JSONHelper.writeToJSON(json, "onFocus", onFocus.getContent(), "");
		}
		MetaBaseScript keyEnter = properties.getKeyEnter();
		if (keyEnter != null) {
			JSONHelper.writeToJSON(json, "keyEnter", keyEnter.getContent(), "");
		}
	}

}
