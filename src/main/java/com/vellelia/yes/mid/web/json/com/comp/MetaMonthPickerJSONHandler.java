/*
 * Converts month-picker controls to and from JSON through the inherited component logic, with a
 * month-picker properties handler installed and a factory for empty instances.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaMonthPickerPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

public class MetaMonthPickerJSONHandler extends BaseComponentJSONHandler<MetaMonthPicker> {

	public MetaMonthPickerJSONHandler() {
		this.propertiesJSONHandler = new MetaMonthPickerPropertiesJSONHandler();
	}

	@Override
	public MetaMonthPicker newInstance() {
		return new MetaMonthPicker();
	}
}
