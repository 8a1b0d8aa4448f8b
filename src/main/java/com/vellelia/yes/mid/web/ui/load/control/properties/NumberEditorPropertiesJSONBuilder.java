/*
 * Copies a number editor's precision, rounding, display and input settings into the control's JSON
 * object. The prompt text is not copied directly: it is resolved through the root builder under
 * the "Prompt" group and this component's key. The focus script's text is added only when one is
 * defined.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.common.def.FormatStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class NumberEditorPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaNumberEditorProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaNumberEditorProperties properties, String componentKey) throws Throwable {
		// 16 and 2 are the defaults passed for precision and scale; roundingMode is a numeric code
		// whose default is 4.
		JSONHelper.writeToJSON(json, "precision", properties.getPrecision(), 16);
		JSONHelper.writeToJSON(json, "scale", properties.getScale(), 2);
		JSONHelper.writeToJSON(json, "useSeparator", properties.isUseGroupingSeparator(), true); 
		JSONHelper.writeToJSON(json, "selectOnFocus", properties.isSelectOnFocus(), true);
		JSONHelper.writeToJSON(json, "roundingMode", properties.getRoundingMode(), 4);
		JSONHelper.writeToJSON(json, "zeroString", properties.getZeroString(), ""); 
		// The key keeps the same spelling as the getter, and that key string is exactly what
		// appears in the JSON.
		JSONHelper.writeToJSON(json, "negtiveForeColor", properties.getNegtiveForeColor(), ""); 
		JSONHelper.writeToJSON(json, "showZero", properties.isShowZero(), false); 
		
		// getString receives the group "Prompt", an empty second argument, the component key and,
		// as its last argument, the prompt text from the metadata.
		JSONHelper.writeToJSON(json, "promptText", rootBuilder.getString("Prompt", "", componentKey, properties.getPromptText()), ""); 
		JSONHelper.writeToJSON(json, "formatStyle", FormatStyle.format(properties.getFormatStyle()), ""); 	
		JSONHelper.writeToJSON(json, "imeOptions", EditorImeOptions.toString(properties.getImeOptions()), "");
		JSONHelper.writeToJSON(json, "stripTrailingZeros", properties.getStripTrailingZeros(), false);
		JSONHelper.writeToJSON(json, "integerValue", properties.integerValue(), false);
		
		// Only the script's content is written, and a missing focus script leaves the onFocus key
		// absent.
		MetaBaseScript script = properties.getOnFocus();
		if (script != null) {
			JSONHelper.writeToJSON(json, "onFocus", script.getContent(), "");
		}
	}
}
