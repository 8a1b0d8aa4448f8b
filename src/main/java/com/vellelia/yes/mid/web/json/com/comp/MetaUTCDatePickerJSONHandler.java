/*
 * Converts a UTC date picker control to and from JSON. The constructor plugs in a dedicated
 * properties handler, and newInstance supplies the empty control that reading fills.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaUTCDatePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

public class MetaUTCDatePickerJSONHandler extends BaseComponentJSONHandler<MetaUTCDatePicker> {

	public MetaUTCDatePickerJSONHandler() {
		this.propertiesJSONHandler = new MetaUTCDatePickerPropertiesJSONHandler();
	}
	
	@Override
	public MetaUTCDatePicker newInstance() {
		return new MetaUTCDatePicker();
	}
}
