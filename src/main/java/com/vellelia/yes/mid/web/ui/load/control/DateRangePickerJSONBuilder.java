/*
 * Serializes a date range picker through the base component builder; the constructor places
 * DateRangePickerPropertiesJSONBuilder in the inherited propertiesJSONBuilder field for its
 * properties.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DateRangePickerPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaDateRangePicker;

public class DateRangePickerJSONBuilder extends BaseComponentJSONBuilder<MetaDateRangePicker> {

	public DateRangePickerJSONBuilder() {
		this.propertiesJSONBuilder = new DateRangePickerPropertiesJSONBuilder();
	}
}
