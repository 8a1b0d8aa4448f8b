/*
 * Handles UTC date picker properties with the date picker handler's JSON mapping, changing only
 * the instance that newInstance creates.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

public class MetaUTCDatePickerPropertiesJSONHandler extends MetaDatePickerPropertiesJSONHandler {

	@Override
	public MetaUTCDatePickerProperties newInstance() {
		return new MetaUTCDatePickerProperties();
	}
}
