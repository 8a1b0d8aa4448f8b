/*
 * Reuses the date-picker key mapping unchanged for UTC date pickers. Only newInstance differs,
 * creating a MetaUTCDatePickerProperties.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

public class MetaUTCDatePickerPropertiesJSONHandler extends MetaDatePickerPropertiesJSONHandler {

	@Override
	public MetaUTCDatePickerProperties newInstance() {
		return new MetaUTCDatePickerProperties();
	}

}
