/*
 * Serializes a date picker through the base component builder; the constructor installs
 * DatePickerPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DatePickerPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class DatePickerJSONBuilder extends BaseComponentJSONBuilder<MetaDatePicker> {
	
	public DatePickerJSONBuilder() {
		this.propertiesJSONBuilder = new DatePickerPropertiesJSONBuilder();
	}
}
