package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.UTCDatePickerPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

/**
 * Builder for UTC date pickers; its properties come from the UTC date picker properties builder.
 */
public class UTCDatePickerJSONBuilder extends BaseComponentJSONBuilder<MetaUTCDatePicker> {

	public UTCDatePickerJSONBuilder() {
		// Each builder instance gets its own properties builder, in place before any load call.
		this.propertiesJSONBuilder = new UTCDatePickerPropertiesJSONBuilder();
	}
}
