/*
 * Wires the UTC date picker into the component JSON mapping: the constructor sets the matching
 * properties handler, and newInstance supplies an empty MetaUTCDatePicker to fill.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaUTCDatePickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

public class MetaUTCDatePickerJSONHandler extends
		BaseComponentJSONHandler<MetaUTCDatePicker> {
	public MetaUTCDatePickerJSONHandler() {
		this.propertiesJSONHandler = new MetaUTCDatePickerPropertiesJSONHandler();
	}
	@Override
	public MetaUTCDatePicker newInstance() {
		return new MetaUTCDatePicker();
	}
}
