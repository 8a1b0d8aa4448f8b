/*
 * Writes time picker metadata into JSON: the date format string, whether seconds are shown, the
 * prompt text and the edit type name.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TimePickerPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaTimePickerProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaTimePickerProperties properties, String parentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "format", properties.getDateFormat(), "yyyy-MM");
		JSONHelper.writeToJSON(json, "second", properties.isSecond(), false);
		// Prompt text is written straight from the property, not resolved through the root builder
		// as the text editors do.
		JSONHelper.writeToJSON(json, "promptText", properties.getPromptText(), "");
		// The edit type is formatted to its name by SelectEditType, with "Pop" as the default.
		JSONHelper.writeToJSON(json, "editType", SelectEditType.format(properties.getEditType()), "Pop");
	}
}
