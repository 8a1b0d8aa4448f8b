package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TimePickerPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

/**
 * Builder for time pickers; its properties come from the time picker properties builder.
 */
public class TimePickerJSONBuilder extends BaseComponentJSONBuilder<MetaTimePicker> {

	public TimePickerJSONBuilder() {
		// Each instance gets its own properties builder, set before the builder is used.
		this.propertiesJSONBuilder = new TimePickerPropertiesJSONBuilder();
	}
}
