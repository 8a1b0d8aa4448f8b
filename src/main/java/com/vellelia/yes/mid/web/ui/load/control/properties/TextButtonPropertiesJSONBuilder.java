/*
 * Writes text button metadata into JSON: length, character and case rules, an icon, prompt and
 * embedded texts resolved through the root builder, and the optional click and Enter scripts.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TextButtonPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaTextButtonProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaTextButtonProperties properties, String parentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "maxLength", properties.getMaxLength(), -1);
		JSONHelper.writeToJSON(json, "invalidChars", properties.getInvalidChars(), null);
		JSONHelper.writeToJSON(json, "caseType", properties.getCaseType(), 0);
		// The prompt is looked up through the root builder under "Prompt" with the parent key, and
		// the raw property value is passed along; its default here is null, unlike the empty
		// string the text editor builder uses.
		String promptText = rootJSONBuilder.getString("Prompt", "", parentKey, properties.getPromptText());
		JSONHelper.writeToJSON(json, "promptText", promptText, null);
		JSONHelper.writeToJSON(json, "icon", properties.getIcon(), "");
		String embedText = rootJSONBuilder.getString("Embed", "", parentKey, properties.getEmbedText());
		JSONHelper.writeToJSON(json, "embedText", embedText, "");
		MetaBaseScript script = properties.getOnClick();
		if (script != null) {
			// Scripts are trimmed before writing, so getContent must be non-null whenever the
			// script object exists; the text editor builder writes its scripts untrimmed.
			JSONHelper.writeToJSON(json, "onClick", script.getContent().trim(), "");
		}
		// keyEnter is written only when a script is present; otherwise no keyEnter write happens.
		if (properties.getKeyEnter() != null) {
			JSONHelper.writeToJSON(json, "keyEnter", properties.getKeyEnter().getContent().trim(), "");
		}
	}

}
