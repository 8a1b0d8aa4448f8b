/*
 * Writes UTC date picker metadata into JSON: the date-time format, whose default pattern runs down
 * to seconds, and the date-only flag.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class UTCDatePickerPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaUTCDatePickerProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
							MetaUTCDatePickerProperties properties, String parentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "format", properties.getDateFormat(), "yyyy-MM-dd HH:mm:ss");
		// onlyDate is written independently of the format; nothing here adjusts the format string
		// when only the date is wanted.
		JSONHelper.writeToJSON(json, "onlyDate", properties.isOnlyDate(), false);
	}
}
