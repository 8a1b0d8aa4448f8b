/*
 * Writes a month picker's date format, prompt text and edit type into the control's JSON object.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MonthPickerPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaMonthPickerProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaMonthPickerProperties properties, String componentKey) throws Throwable {
		// The value comes from getDateFormat but is stored under the key format, with "HH:mm"
		// passed as its default.
		JSONHelper.writeToJSON(json, "format", properties.getDateFormat(), "HH:mm"); 
		JSONHelper.writeToJSON(json, "promptText", properties.getPromptText(), ""); 
		// Edit type is converted with SelectEditType.format rather than a toString helper, and its
		// default is "Pop".
		JSONHelper.writeToJSON(json, "editType", SelectEditType.format(properties.getEditType()), "Pop");
	}
}
